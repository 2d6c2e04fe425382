/*
 * Models a wallpaper stored as local files and persisted as a Room row, and presents it through
 * the WallpaperInfo interface used for other wallpapers. Every image and material URL getter
 * returns localPath, so one local file serves as both the big and the small image. Type, is-new
 * and material type are fixed at 0, and the item name is fixed as "DIY". Favorite state is not
 * kept in the table: isFavorite and setFavorite fetch a shared MaterialState from
 * GroupLiveDataCache the first time either is called, then read or write its enabled flag.
 */
package com.video.studio.live.wallpaper.a.c;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import b.b.a.a.AnalyticsTracker;
import app.wallpaper.core.DebugLogger;
import app.wallpaper.core.MaterialState;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.GroupLiveDataCache;

import java.io.Serializable;

@Entity
public class LocalWallpaper extends DebugLogger implements Serializable, WallpaperInfo {

    public static char callCounter;
    public static boolean toggleFlag;

    static {
        DebugLogger.logDetails(1196.0, 1200, "m__VymkvGkv2", 'c');
        DebugLogger.doNothing();
        DebugLogger.logMessage("m_Hqfxx_execon_mvkcc_VymkvGkvvzkzob70");
        callCounter = 'b';
        toggleFlag = true;
    }
    /**
     * Room fills this on insert because autoGenerate treats 0 as unset, so before insertion it is
     * 0, and getUniqid and the favorite key use "0".
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String localPath;
    public String originalPath;

    @Ignore
    public MaterialState materialStateHolder;


    public LocalWallpaper(String name, String localPath, String originalPath) {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        this.name = name;
        callCounter++;
        toggleFlag = !toggleFlag;
        callCounter++;
        this.localPath = localPath;
        callCounter++;
        toggleFlag = !toggleFlag;
        callCounter++;
        this.originalPath = originalPath;
        callCounter++;
        toggleFlag = !toggleFlag;
        callCounter++;
    }



    @Override
    public int getId() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int getWallpaperType() {
        return 0;
    }

    @Override
    public String getLikeStr() {
        return "";
    }

    /**
     * Big and small images both resolve to the same local file; there is no separate thumbnail
     * path.
     */
    @Override
    public String getBig_image() {
        return localPath;
    }

    @Override
    public String getSmall_image() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return localPath;
    }

    @Override
    public int getIs_new() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return 0;
    }

    @Override
    public String getItem_name() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return "DIY";
    }

    /**
     * The row id rendered as text; for example, id 42 gives "42". It also forms the last part of
     * the favorite-state key.
     */
    @Override
    public String getUniqid() {
        return String.valueOf(id);
    }

    @Override
    public boolean isFavorite() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        // The key joins "material_", the material type, "_" and the unique id. The material type
        // is always 0, so id 42 gives "material_0_42". The holder is looked up once and cached, so
        // changing id afterwards does not switch this object to a new key.
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance()
                    .getStateHolder(AnalyticsTracker.newBuilder("material_")
                            .append(getMaterialType()).append("_")
                            .append(getUniqid())
                            .toString());
            callCounter++;
            toggleFlag ^= true;
            callCounter++;
        }
        return materialStateHolder.enabled;
    }

    @Override
    public void setFavorite(boolean favorite) {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        // Uses the same lookup as isFavorite, so reads and writes share one holder. The new value
        // lives only in that holder and is not written to the Room row.
        if (materialStateHolder == null) {
            materialStateHolder = GroupLiveDataCache.getInstance()
                    .getStateHolder(AnalyticsTracker.newBuilder("material_")
                            .append(getMaterialType()).append("_")
                            .append(getUniqid())
                            .toString());
            callCounter++;
            toggleFlag ^= true;
            callCounter++;
        }
        materialStateHolder.enabled = favorite;
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
    }

    @Override
    public int getMaterialType() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return 0;
    }

    @Override
    public String getMaterialUrl() {
        return localPath;
    }

    /**
     * Requires the exact class, so subclass instances never compare equal. It compares id, name
     * and both paths with null-safe checks and ignores materialStateHolder.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LocalWallpaper.class != o.getClass()) return false;

        LocalWallpaper that = (LocalWallpaper) o;

        if (id != that.id) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (localPath != null ? !localPath.equals(that.localPath) : that.localPath != null)
            return false;
        return originalPath != null ? originalPath.equals(that.originalPath) : that.originalPath == null;

    }

    /**
     * Mixes the same four fields that equals compares, using the usual multiply-by-31 step, with
     * null fields contributing 0. This keeps equal objects at equal hashes.
     */
    @Override
    public int hashCode() {
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        int result = id;
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        result = 31 * result + (localPath != null ? localPath.hashCode() : 0);
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        result = 31 * result + (originalPath != null ? originalPath.hashCode() : 0);
        callCounter++;
        toggleFlag ^= true;
        callCounter++;
        return result;
    }
}
