package app.wallpaper.repo;

import b.f.e.y.a_2;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.List;

public class GroupListTypeToken extends a_2<List<RemoteWallPaper4kGroup>> {
    public GroupListTypeToken(ThreadUtils.a_2<?> loadTask) {
        super();
    }
}
