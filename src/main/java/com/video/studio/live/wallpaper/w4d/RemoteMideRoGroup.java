/*
 * Holds one remote wallpaper group as parsed data and exposes it through the MaterialGroup
 * contract. The material list is mirrored into a MutableLiveData: setMaterial posts it
 * asynchronously, and getWallpaperList sets it at once when the held value is a different list, so
 * a caller sees the latest list even before the posted value arrives. Groups are equal when their
 * ids match.
 */
package com.video.studio.live.wallpaper.w4d;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.wallpaper.core.MaterialGroup;

/**
 * @Description 远程壁纸分组信息
 */
@Keep
public class RemoteMideRoGroup extends MaterialGroup<RemoteMideRoMaterial> {
    public int id;
    public int index;
    public String icon;
    public String name;
    public List<RemoteMideRoMaterial> material;
    public MutableLiveData<List<RemoteMideRoMaterial>> wallpaperList = new MutableLiveData<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setMaterial(List<RemoteMideRoMaterial> material) {
        this.material = material;
        // postValue may be called from any thread, but the value is delivered later on the main
        // thread.
        wallpaperList.postValue(material);
    }

    @Override
    public int getMaterialType() {
        return 5;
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

    public String getName() {
        return name;
    }

    @Override
    public List<RemoteMideRoMaterial> getMaterial() {
        return material;
    }

    @Override
    public LiveData<List<RemoteMideRoMaterial>> getWallpaperList() {
        // Compared by reference; setValue must run on the main thread, so this getter must too
        // whenever the two lists differ.
        if (wallpaperList.getValue() != material) {
            wallpaperList.setValue(material);
        }
        return wallpaperList;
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

    @Override
    public String getGroupIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RemoteMideRoGroup.class != obj.getClass()) {
            return false;
        }
        RemoteMideRoGroup mideroGroup = (RemoteMideRoGroup) obj;
        // Only id counts, so two groups with the same id but different names or materials are
        // equal; hashCode returns id to stay consistent with this.
        return id == mideroGroup.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
