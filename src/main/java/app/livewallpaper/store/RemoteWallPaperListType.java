package app.livewallpaper.store;

import com.google.gson.reflect.TypeToken;

import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperGroup;
import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;

import java.util.List;

public class RemoteWallPaperListType extends TypeToken<RemoteResponse<List<RemoteLiveWallPaperGroup>>>{
    public RemoteWallPaperListType(RemoteWallPaperRepository repository) {}
}
