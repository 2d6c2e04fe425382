/*
 * Wraps any core MaterialGroup as a concrete copy. The constructor copies id, name, icon, index
 * and type, then takes a MutableLiveData from GroupLiveDataCache keyed by type and id, creating
 * and registering one on first use. Copies of the same group therefore share one LiveData.
 * getWallpaperList pushes materialList into that LiveData when it holds a different list object,
 * and setMaterial replaces the list and posts it. Equality and hashing use only groupId and
 * materialType, the same pair that forms the cache key.
 */
package app.rate.dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.GroupLiveDataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MaterialGroup extends app.wallpaper.core.MaterialGroup<WallpaperInfo> {
    public int groupId;
    public int groupIndex;
    public String groupName;
    public String groupIcon;
    public int materialType;
    public List<WallpaperInfo> materialList;
    public MutableLiveData<List<WallpaperInfo>> wallpaperLiveData;

    public MaterialGroup(app.wallpaper.core.MaterialGroup<? extends WallpaperInfo> group) {
        this.groupId = group.getGroupId();
        this.groupName = group.getGroupName();
        this.groupIcon = group.getGroupIcon();
        this.groupIndex = group.getGroupIndex();
        this.materialType = group.getMaterialType();

        GroupLiveDataCache groupLiveDataCache = GroupLiveDataCache.getInstance();
        // Key example: materialType 2 and groupId 15 give "group_2_15".
        String groupTag = "group_" + materialType + "_" + groupId;

        MutableLiveData<List<WallpaperInfo>> wallpaperLiveData = groupLiveDataCache.liveDataMap.get(groupTag);
        // Get-or-create, so the first copy of a group registers the LiveData and later copies
        // reuse it.
        if (wallpaperLiveData == null) {
            wallpaperLiveData = new MutableLiveData<>();
            groupLiveDataCache.liveDataMap.put(groupTag, wallpaperLiveData);
        }
        this.wallpaperLiveData = wallpaperLiveData;

        // The source's items are copied into a list of this copy's own. If the source has no
        // list, materialList stays null.
        if (group.getMaterial() != null) {
            materialList = new ArrayList<>(group.getMaterial());
        }
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    @Override
    public int getGroupIndex() {
        return groupIndex;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getGroupIcon() {
        return groupIcon;
    }

    @Override
    public List<WallpaperInfo> getMaterial() {
        return materialList;
    }

    @Override
    public LiveData<List<WallpaperInfo>> getWallpaperList() {
        List<WallpaperInfo> liveResult = wallpaperLiveData.getValue();
        List<WallpaperInfo> memoryResult = this.materialList;
        // The comparison is by reference, so a list with equal contents but a different object
        // still triggers setValue. LiveData requires setValue to run on the main thread.
        if (liveResult != memoryResult) {
            wallpaperLiveData.setValue(memoryResult);
        }
        return wallpaperLiveData;
    }

    @Override
    public void setMaterial(List<WallpaperInfo> wallpaperInfo) {
        this.materialList = wallpaperInfo;
        // postValue hands the value to the main thread later, so a getValue right after can still
        // return the old list.
        wallpaperLiveData.postValue(materialList);
    }

    @Override
    public int hashCode() {return Objects.hash(groupId, materialType);}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // An exact class match is required, so a subclass instance is never equal to this one.
        if (obj == null || MaterialGroup.class != obj.getClass()) return false;
        MaterialGroup group = (MaterialGroup) obj;
        return this.groupId == group.groupId
                && this.materialType == group.materialType;
    }
}
