/*
 * Gson record for one daily gift, with fields mapped by their SerializedName keys; @Keep stops
 * code shrinking from removing or renaming them. It satisfies WallpaperInfo by routing its fields:
 * dailyImg is the small image, dailyImage the big one, and name the item name. Its type picks both
 * the wallpaper type and the material URL. Equality and hashing use only id, type and uniqid.
 */
package com.video.studio.live.wallpaper.wgift;

import androidx.annotation.Keep;

import app.wallpaper.core.WallpaperInfo;

import com.google.gson.annotations.SerializedName;

@Keep
public class WallpaperDailyGift implements WallpaperInfo {

    @SerializedName("data_size")
    public int dataSize;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("daily_image")
    public String dailyImage;
    @SerializedName("daily_img")
    public String dailyImg;
    @SerializedName("daily_4data")
    public String daily4data;
    @SerializedName("desc")
    public String desc;
    @SerializedName("type")
    public int type;
    @SerializedName("like")
    public int like;
    @SerializedName("statue")
    public int statue;
    @SerializedName("uniqid")
    public String uniqid;

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDailyImage() {
        return dailyImage;
    }

    public void setDailyImage(String dailyImage) {
        this.dailyImage = dailyImage;
    }

    public String getDailyImg() {
        return dailyImg;
    }

    public void setDailyImg(String dailyImg) {
        this.dailyImg = dailyImg;
    }

    public String getDaily4data() {
        return daily4data;
    }

    public void setDaily4data(String daily4data) {
        this.daily4data = daily4data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    /**
     * Every daily gift reports the same material type.
     */
    @Override
    public int getMaterialType() {
        return 6;
    }

    /**
     * Favorites are not tracked: isFavorite is always false and setFavorite below ignores its
     * argument.
     */
    @Override
    public boolean isFavorite() {
        return false;
    }

    /**
     * Maps type 3 to 1 and type 2 to 4; every other type, 1 included, maps to 0.
     */
    @Override
    public int getWallpaperType() {
        if (type == 3) {
            return 1;
        } else if (type == 2) {
            return 4;
        }
        return 0;
    }

    @Override
    public String getLikeStr() {
        return "";
    }

    /**
     * Daily gifts are never flagged as new.
     */
    @Override
    public int getIs_new() {
        return 0;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setFavorite(boolean isFavorite) {

    }

    @Override
    public String getSmall_image() {
        return dailyImg;
    }


    @Override
    public String getBig_image() {
        return dailyImage;
    }

    /**
     * Type 1 returns dailyImage, the same URL as getBig_image; any other type returns daily4data.
     */
    @Override
    public String getMaterialUrl() {
        return type == 1 ? dailyImage : daily4data;
    }

    @Override
    public String getUniqid() {
        return uniqid;
    }

    @Override
    public String getItem_name() {
        return name;
    }

    /**
     * Two gifts with the same id, type and uniqid are equal even when their name, images, counts
     * or desc differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final WallpaperDailyGift that = (WallpaperDailyGift) obj;
        if (id != that.id) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        //noinspection SimplifiableIfStatement
        if (!uniqid.equals(that.uniqid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal gifts hash alike: id 1 and type 2 give 31
        // × (31 + h) + 2, where h is the hash of uniqid.
        return 31 * (31 * id + uniqid.hashCode()) + type;
    }
}
