/*
 * Gson type token for a RemoteResponse whose data is a list of RemoteWallPaper4kGroup, used to
 * parse both cached and network bodies; the constructor argument is ignored.
 */
package app.wallpaper.repo;

import com.google.gson.reflect.TypeToken;

import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.List;

public class ResponseGroupListTypeToken extends TypeToken<RemoteResponse<List<RemoteWallPaper4kGroup>>> {
    public ResponseGroupListTypeToken(RemoteWallPaper4kRepository remoteWallPaper4kRepository) {
        super();
    }
}
