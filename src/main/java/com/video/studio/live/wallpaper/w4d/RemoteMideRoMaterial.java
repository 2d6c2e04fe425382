/*
 * Holds one remote wallpaper item as parsed fields and exposes it through BaseMaterial and
 * WallpaperInfo. Most getters return a field unchanged, but getLike and getLikeStr derive the
 * shown like count from the favorite state. That state is not stored here: it lives in a state
 * holder fetched lazily from GroupLiveDataCache under a key built from the material type and
 * uniqid. isFavorite and setFavorite share that holder once it has been fetched. Equality and
 * hashing use uniqid only.
 */
package com.video.studio.live.wallpaper.w4d;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.NumberUtils;

import lib.wallpaper.app.core.base.material.data.source.BaseMaterial;
import app.wallpaper.live.GroupLiveDataCache;
import app.wallpaper.core.MaterialState;
import app.wallpaper.core.WallpaperInfo;

/**
 * @Description 远程壁纸信息
 */
@Keep
public class RemoteMideRoMaterial extends BaseMaterial implements WallpaperInfo {
    // 只写不读的计数字段
    public static String traceTag = "m_aof";
    public static int traceCount = 636;

    /**
     * Returned by getMaterialUrl.
     */
    public String data_url;

    public int id;
    /**
     * Identity used by equals, hashCode and the favorite-state key, so it must be set before any
     * of those is used.
     */
    public String uniqid;
    public int statue;
    public String item_name;
    public String desc;
    public String country_code;
    public String small_image_url;
    public String big_image_url;
    public int like;
    public int is_new;
    public int is_hot;
    public int is_hd;
    public int is_rec;
    public int is_free;
    public int is_lock;
    public int is_voice;
    public int is_outside;
    public String small_out_img;
    public String big_out_img;
    public String video_url;
    public PivotBean pivot;

    /**
     * Null until the first favorite read or write, then kept for the life of this object.
     */
    public MaterialState materialStateHolder;

    /**
     * Plain holder of two integer ids with bean-style accessors.
     */
    @Keep
    public static class PivotBean {

        public int m_id;
        public int g_id;

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public int getG_id() {
            return g_id;
        }

        public void setG_id(int g_id) {
            this.g_id = g_id;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    @Override
    public String getItem_name() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getDesc() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    @Override
    public String getSmall_image() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return small_image_url;
    }

    public void setSmall_image_url(String small_image_url) {
        this.small_image_url = small_image_url;
    }

    @Override
    public String getBig_image() {
        return big_image_url;
    }

    public void setBig_image_url(String big_image_url) {
        this.big_image_url = big_image_url;
    }

    public int getLike() {
        traceCount++;
        traceTag = null;
        traceCount++;
        // Adds one to the stored count while the item is a favorite, so a stored like of 41 shows
        // as 42 after favoriting, without changing the like field.
        return this.isFavorite() ? like + 1 : like;
    }

    @Override
    public String getLikeStr() {
        // Goes through getLike, so the favorite bump can cross the threshold: a stored 999 plus a
        // favorite gives 1000, which takes the k branch.
        int like = getLike();
        // Below 1000 the plain number is returned, e.g. "999". From 1000 up it is divided by
        // 1000.0, so 2345 becomes 2.345, which goes to NumberUtils.format with 2 and false before "k" is
        // appended.
        if (like >= 1000) {
            return NumberUtils.format(like / 1000.0f, 2, false) + "k";
        }
        return "" + like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    @Override
    public int getIs_new() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_hd() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return is_hd;
    }

    public void setIs_hd(int is_hd) {
        this.is_hd = is_hd;
    }

    public int getIs_rec() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_free() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_voice() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return is_voice;
    }

    public void setIs_voice(int is_voice) {
        this.is_voice = is_voice;
    }

    public int getIs_outside() {
        return is_outside;
    }

    public void setIs_outside(int is_outside) {
        this.is_outside = is_outside;
    }

    public String getSmall_out_img() {
        return small_out_img;
    }

    public void setSmall_out_img(String small_out_img) {
        this.small_out_img = small_out_img;
    }

    public String getBig_out_img() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return big_out_img;
    }

    public void setBig_out_img(String big_out_img) {
        this.big_out_img = big_out_img;
    }

    public String getVideo_url() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public PivotBean getPivot() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return pivot;
    }

    public void setPivot(PivotBean pivot) {
        traceCount++;
        traceTag = null;
        traceCount++;
        this.pivot = pivot;
        traceCount++;
        traceTag = null;
        traceCount++;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    @Override
    public int getWallpaperType() {
        return 4;
    }

    @Override
    public int getMaterialType() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return 5;
    }

    @Override
    public String getMaterialUrl() {
        return data_url;
    }

    @Override
    public boolean isFavorite() {
        // Called on every getLike, so the first like read is what triggers the cache lookup.
        traceCount++;
        traceTag = null;
        traceCount++;
        if (materialStateHolder == null) {
            // The key is "material_" + 5 + "_" + uniqid, e.g. "material_5_abc" for uniqid abc;
            // once the holder is cached it is not fetched again, so a later setUniqid does not
            // re-key it.
            materialStateHolder = GroupLiveDataCache.getInstance().getStateHolder("material_" + getMaterialType() + "_" + getUniqid());
            traceCount++;
            traceTag = null;
            traceCount++;
        }
        return materialStateHolder.enabled;
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        traceCount++;
        traceTag = null;
        traceCount++;
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance().getStateHolder("material_" + getMaterialType() + "_" + getUniqid());
            traceCount++;
            traceTag = null;
            traceCount++;
        }
        // Only the holder's flag changes; the like field stays as stored, and getLike reflects the
        // change on its next call.
        materialStateHolder.enabled = isFavorite;
        traceCount++;
        traceTag = null;
        traceCount++;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RemoteMideRoMaterial.class != obj.getClass()) {
            return false;
        }
        RemoteMideRoMaterial bean = (RemoteMideRoMaterial) obj;
        // Two items are equal when their uniqid strings match, whatever their other fields; a null
        // uniqid on this object throws NullPointerException here and in hashCode.
        return uniqid.equals(bean.uniqid);
    }

    @Override
    public int hashCode() {
        traceCount++;
        traceTag = null;
        traceCount++;
        return uniqid.hashCode();
    }

}
