/*
 * Describes one remote live wallpaper item as parsed fields (ids, image and video URLs, integer
 * flags, like count) and adapts them to the wallpaper interface. Identity is uniqid: equals and
 * hashCode both use it, so it must be set before an item is compared or put into a hash-based
 * collection. Favorite state is not stored on the item itself. It lives in a state holder looked
 * up from GroupLiveDataCache under a key built from the material type and uniqid. isFavorite and
 * setFavorite share that holder, and getLike and getLikeStr read its flag to adjust the displayed
 * count.
 */
package com.video.studio.live.wallpaper.a.d.b;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.NumberUtils;

import app.wallpaper.core.MaterialState;
import app.wallpaper.core.WallpaperInfo;
import lib.wallpaper.app.core.base.material.data.source.BaseMaterial;
import app.wallpaper.live.GroupLiveDataCache;

@Keep
public class RemoteLiveWallPaperMaterial extends BaseMaterial implements WallpaperInfo {
    public static int counter;
    public static String marker;

    /**
     * 状态持有者
     */
    public MaterialState materialStateHolder;

    public String big_image_url;
    public String big_out_img;
    public String country_code;
    public String data_url;
    public String desc;
    public int id;
    /**
     * The is_ flags are kept as ints and returned unchanged by their getters; nothing here turns
     * them into booleans.
     */
    public int is_free;
    public int is_hd;
    public int is_hot;
    public int is_lock;
    public int is_new;
    public int is_outside;
    public int is_rec;
    public int is_voice;
    public String item_name;
    /**
     * 点赞次数
     */
    public int like;
    public String small_image_url;

    public String small_out_img;
    public int statue;
    public String uniqid;
    public String video_url;
    /**
     * Holds the g_id and m_id pair as received; null until setPivot or parsing fills it.
     */
    public PivotBean pivot;

    static {
        BaseMaterial.prime(5118);
        BaseMaterial.primeRange(2755.0F, 2665.0F);
        BaseMaterial.primeEntry(1945.0F, 1884, "m_vZkzobWkdobskv702");
        counter = 636;
        marker = "m_aof";
    }

    @Override
    public String getBig_image() {
        return big_image_url;
    }

    public String getBig_out_img() {
        counter += 2;
        marker = null;
        return big_out_img;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getData_url() {
        return data_url;
    }

    public String getDesc() {
        counter += 2;
        marker = null;
        return desc;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getIs_free() {
        counter += 2;
        marker = null;
        return is_free;
    }

    public int getIs_hd() {
        counter += 2;
        marker = null;
        return is_hd;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    @Override
    public int getIs_new() {
        counter += 2;
        marker = null;
        return is_new;
    }

    public int getIs_outside() {
        return is_outside;
    }

    public int getIs_rec() {
        counter += 2;
        marker = null;
        return is_rec;
    }

    public int getIs_voice() {
        counter += 2;
        marker = null;
        return is_voice;
    }

    /**
     * 获取对应素材名称
     */
    @Override
    public String getItem_name() {
        counter += 2;
        marker = null;
        return item_name;
    }

    /**
     * 判断点赞显示时是否显示出来是否需要+1
     */
    public int getLike() {
        // The stored like field is never changed here: with like 41 and the favorite flag on, this
        // returns 42, and turning favorite off returns 41 again. Calling it can trigger the first
        // state-holder lookup through isFavorite.
        counter += 2;
        marker = null;
        //如果点赞了则显示的数量需要+1
        return isFavorite() ? like + 1 : like;
    }

    /**
     * 将点赞数量转换为 xxk的样式
     */
    @Override
    public String getLikeStr() {
        // Uses the favorite-adjusted count, so 999 stored likes on a favorited item become 1000
        // and switch to the k form. From 1000 up, the count is divided by 1000 as a float and
        // formatted to 2 fraction digits, e.g. 1234 gives 1.234, shown as 1.23k. Below 1000 the
        // plain number is returned, e.g. 999.
        int n = getLike();
        return n >= 1000 ? NumberUtils.format((n / 1000f), 2, false) + "k" : String.valueOf(n);
    }

    @Override
    public int getMaterialType() {
        counter += 2;
        marker = null;
        return 1;
    }

    /**
     * Returns the same big_image_url as getBig_image, so both interface methods point at one URL.
     */
    @Override
    public String getMaterialUrl() {
        return big_image_url;
    }

    public PivotBean getPivot() {
        counter += 2;
        marker = null;
        return pivot;
    }

    @Override
    public String getSmall_image() {
        counter += 2;
        marker = null;
        return small_image_url;
    }

    public String getSmall_out_img() {
        return small_out_img;
    }

    public int getStatue() {
        return statue;
    }

    @Override
    public String getUniqid() {
        return uniqid;
    }

    public String getVideo_url() {
        counter += 2;
        marker = null;
        return video_url;
    }

    @Override
    public int hashCode() {
        counter += 2;
        marker = null;
        return uniqid.hashCode();
    }

    @Override
    public int getWallpaperType() {
        return 0;
    }

    @Override
    public boolean isFavorite() {
        counter += 2;
        marker = null;
        // The holder is fetched only once per item and cached in the field, so getMaterialType and
        // getUniqid are read at that moment. Changing uniqid afterwards does not move the item to
        // another holder.
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance().getStateHolder(new StringBuilder().append("material_").append(getMaterialType()).append("_").append(getUniqid()).toString());
            counter += 2;
            marker = null;
        }

        return materialStateHolder.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals this class even with the
        // same uniqid; id and all other fields are ignored.
        if (o == null || RemoteLiveWallPaperMaterial.class != o.getClass()) {
            return false;
        }

        RemoteLiveWallPaperMaterial that = (RemoteLiveWallPaperMaterial) o;

        return uniqid.equals(that.uniqid);
    }

    public void setBig_image_url(String big_image_url) {
        this.big_image_url = big_image_url;
    }

    public void setBig_out_img(String big_out_img) {
        this.big_out_img = big_out_img;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setFavorite(boolean value) {
        counter += 2;
        marker = null;
        // Same lazy lookup and key as isFavorite, so whichever of the two runs first fetches the
        // holder and the other reuses it.
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance().getStateHolder(new StringBuilder().append("material_").append(getMaterialType()).append("_").append(getUniqid()).toString());
            counter += 2;
            marker = null;
        }
        // Writes the flag on the holder object rather than on this item. getLike reflects it on
        // the next read, and any item holding the same holder object sees the change.
        materialStateHolder.enabled = value;
        counter += 2;
        marker = null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setIs_hd(int is_hd) {
        this.is_hd = is_hd;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_outside(int is_outside) {
        this.is_outside = is_outside;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setIs_voice(int is_voice) {
        this.is_voice = is_voice;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setPivot(PivotBean pivot) {
        counter += 2;
        marker = null;
        this.pivot = pivot;
        counter += 2;
        marker = null;
    }

    public void setSmall_image_url(String small_image_url) {
        this.small_image_url = small_image_url;
    }

    public void setSmall_out_img(String small_out_img) {
        this.small_out_img = small_out_img;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Keep
    public static class PivotBean {
        public int g_id;
        public int m_id;

        public int getG_id() {
            return g_id;
        }

        public int getM_id() {
            return m_id;
        }

        public void setG_id(int g_id) {
            this.g_id = g_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }
    }
}
