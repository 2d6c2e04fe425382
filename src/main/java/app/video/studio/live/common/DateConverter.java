/*
 * Room type converters that map a Date to a nullable Long and back, passing null through in both
 * directions.
 */
package app.video.studio.live.common;

import androidx.room.TypeConverter;

import java.util.Date;

/** Stores a Date as its epoch milliseconds. */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
