/*
 * Room entity for one favorite entry, keyed by the pair of materialType and uniqid, so one uniqid
 * can be stored once per material type. The accessors only read and write the public fields and do
 * no checks.
 */
package com.video.studio.live.wallpaper.database.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * Composite key: inserting a second row with an equal materialType and uniqid pair collides with
 * the first.
 */
@Entity(
  primaryKeys = {
    "materialType", "uniqid"
})
public class FavoriteWallpapers implements Serializable {

  public int index;

  // The column default applies only to SQL inserts that omit the column; a new Java object still
  // starts at 0.
  @ColumnInfo(defaultValue = "1")
  public int materialType;
  
  public long timeMils;

  @NonNull
  @ColumnInfo(defaultValue = "")
  public String uniqid;

  public int getIndex() {
    return this.index;
  }
  public int getMaterialType() {
    return this.materialType;
  }
  public long getTimeMils() {
    return this.timeMils;
  }
  public String getUniqid() {
    return this.uniqid;
  }
  public void setIndex(int index) {
    this.index = index;
  }
  public void setMaterialType(int materialType) {
    this.materialType = materialType;
  }
  public void setTimeMils(long timeMils) {
    this.timeMils = timeMils;
  }

  public void setUniqid(String uniqid) {
    this.uniqid = uniqid;
  }
}
