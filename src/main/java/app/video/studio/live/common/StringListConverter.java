/*
 * Room calls these for List<String> columns, and null maps to null both ways. The TypeToken keeps
 * the element type that erasure would drop, so Gson builds a list of strings.
 */
package app.video.studio.live.common;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Stores a list of strings in one column as a JSON array. */
public class StringListConverter {
    @TypeConverter
    public static List<String> fromString(String json) {
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String fromList(List<String> list) {
        return list == null ? null : new Gson().toJson(list);
    }
}
