/*
 * Runs the Room query against the DAO's database and builds one Playlist per row, turning the
 * cover list from JSON and the two timestamps from epoch milliseconds. The cursor is always
 * closed. The query is released only when this callable is finalized, so call can run more than
 * once.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.video.studio.live.common.DateConverter;
import app.video.studio.live.common.StringListConverter;

import com.video.studio.live.wallpaper.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a playlist query and maps each row to a Playlist.
 */
public class PlaylistQueryCallable implements Callable<List<Playlist>> {
    public final PlaylistDao_Impl dao;
    public final RoomSQLiteQuery query;

    public PlaylistQueryCallable(PlaylistDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<Playlist> call() {
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // Column indexes are looked up by name once; a missing column throws
            // IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlistId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int modifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int coversIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover_urls");
            // Sized to the row count up front; an empty result gives an empty list, never null.
            List<Playlist> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The null checks keep SQL NULL from reading as 0, which getLong would return, so
                // DateConverter yields a null Date rather than the epoch start.
                Long created = cursor.isNull(createdIndex) ? null : cursor.getLong(createdIndex);
                Long modified = cursor.isNull(modifiedIndex) ? null : cursor.getLong(modifiedIndex);
                // Arguments follow Playlist's constructor: id, name, covers, created, modified,
                // size. A NULL cover column reaches the converter as null and becomes a null list.
                result.add(new Playlist(cursor.getString(idIndex), cursor.getString(nameIndex),
                        StringListConverter.fromString(cursor.getString(coversIndex)),
                        DateConverter.toDate(created), DateConverter.toDate(modified), cursor.getInt(sizeIndex)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // The query is released at garbage collection rather than after call, which lets call run
        // more than once on the same query.
        query.release();
    }
}
