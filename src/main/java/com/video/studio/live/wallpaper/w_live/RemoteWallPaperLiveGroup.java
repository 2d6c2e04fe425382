/*
 * Data holder for one remote group of live wallpapers, equal to another only when the ids match.
 * It serves its fields through the MaterialGroup accessors and reports material type 2. It also
 * keeps a LiveData copy of its material list in step with the plain field: setMaterial posts the
 * new list, and getWallpaperList sets the field's value on the LiveData if the two differ.
 */
package com.video.studio.live.wallpaper.w_live;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.wallpaper.core.MaterialGroup;

import java.util.List;

@Keep
public class RemoteWallPaperLiveGroup extends MaterialGroup<RemoteWallPaperLiveMaterial> {

  public int id;
  public String name;
  public String icon;
  public int index;
  public List<RemoteWallPaperLiveMaterial> material;
  // 缓存引用wallpaperList当前的引用值检查
  public MutableLiveData<List<RemoteWallPaperLiveMaterial>> wallpaperList = new MutableLiveData<>();

  /**
   * Only id counts: two groups with the same id but different names or materials are equal, and
   * hashCode returns id to match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null
        || RemoteWallPaperLiveGroup.class != o.getClass()) {
      return false;
    }
    RemoteWallPaperLiveGroup liveWallpaperGroup = (RemoteWallPaperLiveGroup) o;
    return id == liveWallpaperGroup.id;
  }

  @Override
  public int hashCode() {
    return id;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIcon() {
    return icon;
  }

  @Override
  public int getGroupId() {
    return id;
  }

  @Override
  public String getGroupName() {
    return name;
  }

  @Override
  public String getGroupIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  @Override
  public int getMaterialType() {
    return 2;
  }

  /**
   * Compares by reference, so an equal but different list object is still set again. setValue must
   * be called on the main thread.
   */
  @Override
  public LiveData<List<RemoteWallPaperLiveMaterial>> getWallpaperList() {
    if (wallpaperList.getValue() != material) {
      wallpaperList.setValue(material);
    }
    return wallpaperList;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  public int getGroupIndex() {
    return index;
  }

  @Override
  public List<RemoteWallPaperLiveMaterial> getMaterial() {
    return material;
  }

  @Override
  public void setMaterial(List<RemoteWallPaperLiveMaterial> list) {
    material = list;
    wallpaperList.postValue(list);
  }
}
