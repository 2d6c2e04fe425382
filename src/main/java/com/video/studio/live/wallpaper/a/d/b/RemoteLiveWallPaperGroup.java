/*
 * Holds one remotely loaded group of live wallpaper materials, identified by id, with an icon, a
 * name and a sort index. It exposes the material list both as a plain field and through a
 * LiveData. setMaterial stores the list and posts it asynchronously. getWallpaperList pushes the
 * current field into the LiveData synchronously, so readers see the list even when material was
 * assigned directly on the public field. Equality and hashing both use only id.
 */
package com.video.studio.live.wallpaper.a.d.b;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.wallpaper.core.MaterialGroup;

import java.util.List;

@Keep
public class RemoteLiveWallPaperGroup extends MaterialGroup<RemoteLiveWallPaperMaterial> {
    /**
     * Starts with no value and gets one only through setMaterial or getWallpaperList.
     */
    public MutableLiveData<List<RemoteLiveWallPaperMaterial>> wallpaperList = new MutableLiveData<>();
    public String icon;
    public int id;
    public int index;
    public List<RemoteLiveWallPaperMaterial> material;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RemoteLiveWallPaperGroup.class != o.getClass()) return false;

        RemoteLiveWallPaperGroup group = (RemoteLiveWallPaperGroup) o;

        // Two groups with the same id are equal whatever their names or materials; hashCode
        // returns id to match.
        return id == group.id;
    }

    @Override
    public String getGroupIcon() {
        return icon;
    }

    @Override
    public int getGroupId() {
        return id;
    }

    @Override
    public int getGroupIndex() {
        return index;
    }

    @Override
    public String getGroupName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public List<RemoteLiveWallPaperMaterial> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getMaterialType() {
        return 1;
    }

    @Override
    public LiveData<List<RemoteLiveWallPaperMaterial>> getWallpaperList() {
        // Compares by reference, not content: a different list object with equal items is set
        // again, while the same object is not. Unlike postValue in setMaterial, setValue must run
        // on the main thread.
        if (wallpaperList.getValue() != this.material) {
            wallpaperList.setValue(this.material);
        }
        return wallpaperList;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setMaterial(List<RemoteLiveWallPaperMaterial> material) {
        this.material = material;
        // postValue delivers later on the main thread, so right after this call the LiveData can
        // still hold the old list; a getWallpaperList call in between sets the new one at once.
        wallpaperList.postValue(material);
    }

    public void setName(String name) {
        this.name = name;
    }
}
