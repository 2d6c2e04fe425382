package app.wallpaper.repo;

import b.f.e.y.a_2;

import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.List;

public class ResponseGroupListTypeToken extends a_2<RemoteResponse<List<RemoteWallPaper4kGroup>>> {
    public ResponseGroupListTypeToken(RemoteWallPaper4kRepository remoteWallPaper4kRepository) {
        super();
    }
}
