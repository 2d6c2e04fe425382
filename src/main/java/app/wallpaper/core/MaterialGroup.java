/*
 * Describes a group of wallpaper items of one type T: its id, name, icon, position and material
 * type, a replaceable item list, and a LiveData list that observers can watch.
 */
package app.wallpaper.core;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class MaterialGroup<T extends WallpaperInfo> {

    public static float defaultScale = 301.0f;

    public static double defaultDuration = 410.0;

    public abstract int getGroupId();

    public abstract String getGroupName();

    public abstract String getGroupIcon();

    public abstract List<T> getMaterial();

    public abstract void setMaterial(List<T> list);

    public abstract LiveData<List<T>> getWallpaperList();

    public abstract int getGroupIndex();

    public abstract int getMaterialType();
}
