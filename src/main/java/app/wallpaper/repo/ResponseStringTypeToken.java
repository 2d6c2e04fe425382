/*
 * Gson type token for a RemoteResponse whose data is a String; the repository argument is ignored.
 */
package app.wallpaper.repo;

import com.google.gson.reflect.TypeToken;

import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;

public class ResponseStringTypeToken extends TypeToken<RemoteResponse<String>> {
    public ResponseStringTypeToken(RemoteWallPaper4kRepository remoteWallPaper4kRepository) {
        super();
    }
}
