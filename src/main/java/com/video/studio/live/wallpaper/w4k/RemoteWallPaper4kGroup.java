/*
 * Holds one remote wallpaper group: name, icon, id, index and material list sit in public fields,
 * and the MaterialGroup accessors read them. The material list is mirrored in a LiveData.
 * setMaterial posts the list, and getWallpaperList sets it directly whenever the LiveData holds a
 * different list, so a group filled through its fields still delivers its list on the first read.
 * Equality and hashing use id alone.
 */
package com.video.studio.live.wallpaper.w4k;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.wallpaper.core.MaterialGroup;

import java.util.List;

@Keep
public class RemoteWallPaper4kGroup extends MaterialGroup<RemoteWallPaper4kMaterial> {
    public String name;
    public String icon;
    public int id;
    public int index;
    public List<RemoteWallPaper4kMaterial> material;

    public MutableLiveData<List<RemoteWallPaper4kMaterial>> wallpaperList = new MutableLiveData<>();

    @Override public LiveData<List<RemoteWallPaper4kMaterial>> getWallpaperList() {
        // This is a reference check, not equals: the LiveData is set only when it does not already
        // hold this exact list. Because it uses setValue, this path must run on the main thread.
        if (wallpaperList.getValue() != material) {
            wallpaperList.setValue(material);
        }
        return wallpaperList;
    }

    @Override public int getMaterialType() {
        // Same type value that RemoteWallPaper4kMaterial.getMaterialType returns.
        return 1;
    }


    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals this one even with
        // the same id.
        if ((obj == null) || (obj.getClass() != RemoteWallPaper4kGroup.class)) {
            return false;
        } else {
            RemoteWallPaper4kGroup other = (RemoteWallPaper4kGroup) obj;
            return id == other.id;
        }
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override public String getGroupName() {
        return name;
    }

    @Override public String getGroupIcon() {
        return icon;
    }

    @Override public int getGroupId() {
        return id;
    }

    @Override public int getGroupIndex() {
        return index;
    }

    @Override public List<RemoteWallPaper4kMaterial> getMaterial() {
        return material;
    }

    public String getName() {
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

    public void setName(String name) {
        this.name = name;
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

    @Override public void setMaterial(List<RemoteWallPaper4kMaterial> material) {
        this.material = material;
        // postValue can be called from any thread and delivers the list later on the main thread;
        // a getWallpaperList call made before then sets the value itself.
        wallpaperList.postValue(material);
    }
}
