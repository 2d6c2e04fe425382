package app.wallpaper.repo;

import b.f.e.y.a_2;

import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;

public class ResponseStringTypeToken extends a_2<RemoteResponse<String>> {
    public ResponseStringTypeToken(RemoteWallPaper4kRepository remoteWallPaper4kRepository) {
        super();
    }
}
