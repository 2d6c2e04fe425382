/*
 * Named Gson type token that reads a JSON array as a list of RemoteMideRoGroup.
 */
package app.midero;

import com.google.gson.reflect.TypeToken;

import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;

import java.util.List;

public class GroupListTypeToken extends TypeToken<List<RemoteMideRoGroup>> {
}
