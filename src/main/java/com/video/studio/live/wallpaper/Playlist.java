/*
 * A Room entity for a playlist, stored by a non-null string key with its name, item count, cover
 * image URLs and creation and modification dates. The two dates use DateConverter and are saved in
 * the created_at and modified_at columns. The URL list uses StringListConverter. equals and
 * hashCode are built from the same six fields, so two playlists that are equal also hash the same
 * and can be used as map or set keys. The class is Serializable, so instances can be passed whole,
 * for example in an Intent extra.
 */
package com.video.studio.live.wallpaper;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.video.studio.live.common.DateConverter;
import app.video.studio.live.common.StringListConverter;
import app.nativeads.UnusedCodeLogger;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Entity
public class Playlist extends UnusedCodeLogger implements Serializable {

    public static float counterFloat;
    public static char counterChar;
    static {
        UnusedCodeLogger.logFlag(true);
        UnusedCodeLogger.logTextAndChar("m_Hqfxx_execon_m0", 'v');
        UnusedCodeLogger.logValues(true, (double) 1286, "m_vkivscd7012");
        counterFloat = 301f;
        counterChar = 'j';
    }
    /**
     * The primary key must never be null: equals and hashCode call methods on it without a null
     * check, so a null id would throw a NullPointerException there.
     */
    @PrimaryKey
    @NonNull
    public String playlistId;

    public String name;
    /**
     * The column name differs from the field name, so SQL queries must use created_at and
     * modified_at.
     */
    @ColumnInfo(name = "created_at")
    @TypeConverters(DateConverter.class)
    public Date createdAt;
    @ColumnInfo(name = "modified_at")
    @TypeConverters(DateConverter.class)
    public Date modifiedAt;
    public int size;

    /**
     * The whole list is held in a single column through StringListConverter rather than in a
     * separate table.
     */
    @TypeConverters(StringListConverter.class)
    public List<String> cover_urls;


    /**
     * The parameter order is id, name, cover_urls, createdAt, modifiedAt, size. Callers must
     * follow it, because name and id are both Strings and swapping them would still compile.
     */
    public Playlist(@NonNull String playlistId, String name, List<String> cover_urls, Date createdAt, Date modifiedAt, int size) {
        this.name = name;
        this.cover_urls = cover_urls;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.size = size;
        this.playlistId = playlistId;
    }



    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // An exact class comparison is used instead of instanceof, so an instance of a subclass
        // never equals a plain Playlist.
        if (o == null || Playlist.class != o.getClass()) return false;

        Playlist playlist = (Playlist) o;

        // The cheap int comparison runs first. Each nullable field after it counts two nulls as
        // equal and a null against a non-null as unequal.
        if (size != playlist.size) return false;
        if (!playlistId.equals(playlist.playlistId)) return false;
        if (name != null ? !name.equals(playlist.name) : playlist.name != null) return false;
        if (cover_urls != null ? !cover_urls.equals(playlist.cover_urls) : playlist.cover_urls != null)
            return false;
        if (createdAt != null ? !createdAt.equals(playlist.createdAt) : playlist.createdAt != null)
            return false;
        return modifiedAt != null ? modifiedAt.equals(playlist.modifiedAt) : playlist.modifiedAt == null;

    }

    public List<String> getCover_urls() {
        return cover_urls;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getModifiedAt() {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        return modifiedAt;
    }

    public String getName() {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        return name;
    }

    @NonNull
    public String getPlaylistId() {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        return playlistId;
    }

    public int getSize() {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        return size;
    }

    @Override
    public int hashCode() {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        // The hash is built as result = 31 * result + fieldHash, in the same field order each
        // time, and a null field adds 0. For example, with a null name the second step only
        // multiplies the id hash by 31. Overflow wraps silently, which is harmless for a hash.
        int result = playlistId.hashCode();
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        result = 31 * result + (cover_urls != null ? cover_urls.hashCode() : 0);
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        result = 31 * result + (modifiedAt != null ? modifiedAt.hashCode() : 0);
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        result = 31 * result + size;
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        return result;
    }

    public void setCover_urls(List<String> cover_urls) {
        this.cover_urls = cover_urls;
    }

    public void setCreatedAt(Date createdAt) {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        this.createdAt = createdAt;
        counterFloat++;
        counterChar++;
        counterFloat++;
    }

    public void setModifiedAt(Date modifiedAt) {
        counterFloat += 1f;
        counterChar++;
        counterFloat++;
        this.modifiedAt = modifiedAt;
        counterFloat++;
        counterChar++;
        counterFloat++;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylistId(@NonNull String id) {
        this.playlistId = id;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
