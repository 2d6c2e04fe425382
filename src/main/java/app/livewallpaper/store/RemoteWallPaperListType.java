package app.livewallpaper.store;

import b.f.e.y.a_2;

import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperGroup;
import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;

import java.util.List;

public class RemoteWallPaperListType extends a_2<RemoteResponse<List<RemoteLiveWallPaperGroup>>>{
    public RemoteWallPaperListType(RemoteWallPaperRepository repository) {}
}
