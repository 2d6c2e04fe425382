/*
 * Record for one remote live wallpaper, made of plain fields with getters and setters; equality
 * and hash depend only on uniqid. The favorite flag lives in a state holder taken from
 * GroupLiveDataCache under the key "material_" + material type + "_" + uniqid, fetched on first
 * use and kept in materialStateHolder. getLike adds the favorite to the stored count, and
 * getLikeStr turns that count into display text. getWallpaperType returns 1 while getMaterialType
 * returns 2.
 */
package com.video.studio.live.wallpaper.w_live;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.NumberUtils;
import app.wallpaper.core.MaterialState;
import app.wallpaper.core.WallpaperInfo;
import lib.wallpaper.app.core.base.material.data.source.BaseMaterial;
import app.wallpaper.live.GroupLiveDataCache;

@Keep
public class RemoteWallPaperLiveMaterial extends BaseMaterial implements WallpaperInfo {

  // Bookkeeping touched by many accessors; nothing in this class reads it.
  public static String accessTag = "m_aof";
  public static int accessCount = 636;

  public int id;
  public int is_lock;
  public int statue;
  public int is_free;
  public int like;
  public int is_hot;
  public int is_rec;
  public int is_new;
  public String item_name;
  public String desc;
  public String small_image;
  public String big_image;
  public String big_out_img;
  public String small_out_img;
  public String video_url;
  public String data_url;
  public String country_code;
  public String uniqid;
  public int is_voice;
  public int is_outside;
  public int is_hd;
  public MaterialState materialStateHolder;


  /**
   * Only uniqid is compared, and it must be non-null on this object, or both equals and hashCode
   * throw a NullPointerException.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || RemoteWallPaperLiveMaterial.class != obj.getClass()) {
      return false;
    }
    RemoteWallPaperLiveMaterial wallpaper = (RemoteWallPaperLiveMaterial) obj;
    return uniqid.equals(wallpaper.uniqid);
  }

  @Override
  public int hashCode() {
    accessCount += 2;
    accessTag = null;
    return uniqid.hashCode();
  }

  public PivotBean getPivot() {
    accessCount += 2;
    accessTag = null;
    return pivot;
  }

  public void setPivot(PivotBean pivot) {
    accessCount += 2;
    accessTag = null;
    this.pivot = pivot;
    accessCount += 2;
    accessTag = null;
  }

  @Keep
  public static class PivotBean {

    public int g_id;
    public int m_id;

    public int getG_id() {
      return g_id;
    }

    public void setG_id(int g_id) {
      this.g_id = g_id;
    }

    public int getM_id() {
      return m_id;
    }

    public void setM_id(int m_id) {
      this.m_id = m_id;
    }
  }
  public PivotBean pivot;

  public int getIs_hd() {
    accessCount += 2;
    accessTag = null;
    return is_hd;
  }

  public void setIs_hd(int is_hd) {
    this.is_hd = is_hd;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public int getWallpaperType() {
    return 1;
  }

  public int getIs_outside() {
    return is_outside;
  }

  @Override
  public String getItem_name() {
    accessCount += 2;
    accessTag = null;
    return item_name;
  }

  public String getDesc() {
    accessCount += 2;
    accessTag = null;
    return desc;
  }

  @Override
  public String getSmall_image() {
    accessCount += 2;
    accessTag = null;
    return small_image;
  }

  @Override
  public String getBig_image() {
    return big_image;
  }

  public String getData_url() {
    return data_url;
  }

  public String getCountry_code() {
    return country_code;
  }

  @Override
  public String getUniqid() {
    return uniqid;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setItem_name(String item_name) {
    this.item_name = item_name;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setSmall_image(String small_image) {
    this.small_image = small_image;
  }

  public void setBig_image(String big_image) {
    this.big_image = big_image;
  }

  public void setData_url(String data_url) {
    this.data_url = data_url;
  }

  public void setCountry_code(String country_code) {
    this.country_code = country_code;
  }

  public void setUniqid(String uniqid) {
    this.uniqid = uniqid;
  }

  public int getIs_lock() {
    return is_lock;
  }

  public void setIs_lock(int is_lock) {
    this.is_lock = is_lock;
  }

  public int getStatue() {
    return statue;
  }

  public void setStatue(int statue) {
    this.statue = statue;
  }

  public int getIs_free() {
    accessCount += 2;
    accessTag = null;
    return is_free;
  }

  public void setIs_free(int is_free) {
    this.is_free = is_free;
  }

  /**
   * Calling this fetches the state holder if needed. For example, a stored like of 41 with the
   * favorite set returns 42.
   */
  public int getLike() {
    accessCount += 2;
    accessTag = null;
    return isFavorite() ? (like + 1) : like;
  }

  /**
   * Below 1000 the count is shown as digits. From 1000 up it is divided by 1000, formatted with 2
   * fraction digits and given a "k": 1234 becomes 1.234 before formatting. A stored 999 plus a
   * favorite reaches 1000 and switches to the k form.
   */
  @Override
  public String getLikeStr() {
    int like = getLike();
    return like >= 1000 ? NumberUtils.format(like / 1000.0f, 2, false) + "k" : String.valueOf(like);
  }

  public void setLike(int like) {
    this.like = like;
  }

  public int getIs_hot() {
    return is_hot;
  }

  public void setIs_hot(int is_hot) {
    this.is_hot = is_hot;
  }

  public int getIs_rec() {
    accessCount += 2;
    accessTag = null;
    return is_rec;
  }

  public void setIs_rec(int is_rec) {
    this.is_rec = is_rec;
  }

  @Override
  public int getIs_new() {
    accessCount += 2;
    accessTag = null;
    return is_new;
  }

  public void setIs_new(int is_new) {
    this.is_new = is_new;
  }

  public String getVideo_url() {
    accessCount += 2;
    accessTag = null;
    return video_url;
  }

  public void setVideo_url(String video_url) {
    this.video_url = video_url;
  }

  public void setIs_outside(int is_outside) {
    this.is_outside = is_outside;
  }

  public int getIs_voice() {
    accessCount += 2;
    accessTag = null;
    return is_voice;
  }

  public String getBig_out_img() {
    accessCount += 2;
    accessTag = null;
    return big_out_img;
  }

  public void setBig_out_img(String big_out_img) {
    this.big_out_img = big_out_img;
  }

  public String getSmall_out_img() {
    return small_out_img;
  }

  public void setSmall_out_img(String small_out_img) {
    this.small_out_img = small_out_img;
  }

  public void setIs_voice(int is_voice) {
    this.is_voice = is_voice;
  }

  /**
   * The material URL is data_url, not video_url.
   */
  @Override
  public String getMaterialUrl() {
    return data_url;
  }

  @Override
  public int getMaterialType() {
    accessCount += 2;
    accessTag = null;
    return 2;
  }

  /**
   * The key is fixed when the holder is first fetched: uniqid "abc" gives "material_2_abc". A
   * later setUniqid does not fetch a new holder. getStateHolder must return a non-null holder, or
   * reading enabled throws.
   */
  @Override
  public boolean isFavorite() {
    accessCount += 2;
    accessTag = null;
    if (materialStateHolder == null) {
      materialStateHolder = GroupLiveDataCache.getInstance()
          .getStateHolder("material_" + getMaterialType() + "_" + getUniqid());
      accessCount += 2;
      accessTag = null;
    }
    return materialStateHolder.enabled;
  }

  /**
   * Writes into the shared holder, so getLike and getLikeStr show the count one higher or lower
   * right away.
   */
  @Override
  public void setFavorite(boolean enabled) {
    accessCount += 2;
    accessTag = null;
    if (materialStateHolder == null) {
      materialStateHolder = GroupLiveDataCache.getInstance()
          .getStateHolder("material_" + getMaterialType() + "_" + getUniqid());
      accessCount += 2;
      accessTag = null;
    }
    materialStateHolder.enabled = enabled;
    accessCount += 2;
    accessTag = null;
  }
}
