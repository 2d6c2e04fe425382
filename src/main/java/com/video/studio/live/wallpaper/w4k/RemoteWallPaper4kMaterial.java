/*
 * Holds one remote wallpaper item in snake_case public fields and exposes them through
 * WallpaperInfo and plain accessors. Favorite state does not live in the item: isFavorite and
 * setFavorite fetch a MaterialState holder from GroupLiveDataCache on first use, keyed by material
 * type and uniqid, and keep it in materialStateHolder. getLike adds one to the stored count when
 * that holder's flag is set, and getLikeStr formats the adjusted count. Equality and hashing use
 * uniqid alone, so id plays no part in identity.
 */
package com.video.studio.live.wallpaper.w4k;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.NumberUtils;
import app.wallpaper.core.MaterialState;
import app.wallpaper.core.WallpaperInfo;
import lib.wallpaper.app.core.base.material.data.source.BaseMaterial;
import app.wallpaper.live.GroupLiveDataCache;

@Keep
public class RemoteWallPaper4kMaterial extends BaseMaterial implements WallpaperInfo {

    /**
     * Not used by equals or hashCode, so two items with different ids but the same uniqid are
     * equal.
     */
    public int id;
    public String item_name;
    public String desc;
    public String small_image_url;
    public String big_image_url;
    public String data_url;
    public String video_url;
    public int is_outside;
    public String small_out_img;
    public String big_out_img;
    public int is_rec;
    public int is_hot;
    public int is_hd;
    public int is_new;
    public int is_lock;
    public int is_voice;
    public int is_free;
    public int like;
    public String country_code;
    /**
     * Identity of the item: equals, hashCode and the favorite-state key all read it, so it has to
     * be set before any of them is called.
     */
    public String uniqid;
    public int statue;
    public PivotBean pivot;
    public static String dummyMarker = "m_aof";
    public static int dummyCounter = 636;

    /**
     * @note 用于记录收藏状态
     */
    public MaterialState materialStateHolder;

    @Override public int getWallpaperType() {
        // Constant 0 for every item of this class, while getMaterialType returns 1.
        return 0;
    }

    @Override
    public String getBig_image() {
        // Returns big_image_url, the same value getMaterialUrl returns.
        return big_image_url;
    }

    public void setBig_image_url(String big_image_url) {
        this.big_image_url = big_image_url;
    }

    public String getBig_out_img() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return big_out_img;
    }

    public void setBig_out_img(String big_out_img) {
        this.big_out_img = big_out_img;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public String getDesc() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getIs_free() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIs_hd() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return is_hd;
    }

    public void setIs_hd(int is_hd) {
        this.is_hd = is_hd;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    @Override
    public int getIs_new() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_outside() {
        return is_outside;
    }

    public void setIs_outside(int is_outside) {
        this.is_outside = is_outside;
    }

    public int getIs_rec() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_voice() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return is_voice;
    }

    public void setIs_voice(int is_voice) {
        this.is_voice = is_voice;
    }

    @Override
    public String getItem_name() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }


    public int getLike() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        // The stored count is never changed here; a favorited item with like 41 reports 42. The
        // first call may fetch the state holder through isFavorite.
        return isFavorite() ? like + 1 : like;
    }

    /**
     * From 1000 up, the count is given in thousands: 1234 passes 1.234 to NumberUtils.format with 2
     * digits, then "k" is appended. 999 gives "999". The favorite bump is included, so 999
     * favorited takes the thousands branch.
     */
    @Override public String getLikeStr() {
        int like = getLike();
        if (like >= 1000) {
            return NumberUtils.format((float) like / (float) 1000, 2, false) + "k";
        } else {
            return String.valueOf(like);
        }
    }

    @Override public int getMaterialType() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        // This value is part of the favorite-state key, so an item with uniqid "abc" uses
        // "material_1_abc"; changing it would move every item to a different key.
        return 1;
    }

    @Override public String getMaterialUrl() {
        return big_image_url;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public PivotBean getPivot() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return pivot;
    }

    public void setPivot(PivotBean pivot) {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        this.pivot = pivot;
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
    }

    @Override
    public String getSmall_image() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return small_image_url;
    }

    public void setSmall_image_url(String small_image_url) {
        this.small_image_url = small_image_url;
    }

    public String getSmall_out_img() {
        return small_out_img;
    }

    public void setSmall_out_img(String small_out_img) {
        this.small_out_img = small_out_img;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    @Override public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getVideo_url() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override public boolean isFavorite() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        // The holder is fetched once and kept, so changing uniqid afterwards does not move this
        // item to another key. A null uniqid produces the key "material_1_null".
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance()
                    .getStateHolder("material_" + getMaterialType() + '_' + getUniqid());
            ++dummyCounter;
            dummyMarker = null;
            ++dummyCounter;
        }
        return materialStateHolder.enabled;
    }

    @Override public void setFavorite(boolean favorite) {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance()
                    .getStateHolder("material_" + getMaterialType() + '_' + getUniqid());
            ++dummyCounter;
            dummyMarker = null;
            ++dummyCounter;
        }
        // The flag is written into the holder the cache returned, not into this object, so any
        // other item given the same holder reads the new value.
        materialStateHolder.enabled = favorite;
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (obj.getClass() != RemoteWallPaper4kMaterial.class)) {
            return false;
        } else {
            RemoteWallPaper4kMaterial other = (RemoteWallPaper4kMaterial) obj;
            // Compares uniqid only; a null uniqid on this object throws NullPointerException,
            // while a null on the other object returns false.
            return uniqid.equals(other.uniqid);
        }
    }

    /**
     * Hashing uses uniqid, as equals does, so materials with equal uniqid are found in sets or as
     * map keys whatever their id.
     */
    @Override
    public int hashCode() {
        ++dummyCounter;
        dummyMarker = null;
        ++dummyCounter;
        return uniqid.hashCode();
    }

    /**
     * Nested object holding two ints, g_id and m_id, read and written only through plain
     * accessors.
     */
    @Keep public static class PivotBean {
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

}
