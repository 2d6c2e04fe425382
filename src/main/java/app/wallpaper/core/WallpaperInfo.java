/*
 * Read access to a wallpaper item's id, name, image and material URLs, type codes and like text,
 * plus a settable favorite flag.
 */
package app.wallpaper.core;

public interface WallpaperInfo {
    int getId();

    String getItem_name();

    String getSmall_image();

    int getIs_new();

    String getBig_image();

    String getMaterialUrl();

    int getMaterialType();

    int getWallpaperType();

    String getUniqid();

    boolean isFavorite();

    String getLikeStr();

    void setFavorite(boolean isFavorite);
}
