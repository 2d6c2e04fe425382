/*
 * Gson type token for a List of RemoteWallPaper4kGroup; the constructor ignores its task argument.
 */
package app.wallpaper.repo;

import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.List;

public class GroupListTypeToken extends TypeToken<List<RemoteWallPaper4kGroup>> {
    public GroupListTypeToken(ThreadUtils.SimpleTask<?> loadTask) {
        super();
    }
}
