package app.midero;

import b.f.e.y.a_2;

import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;

import java.util.List;

public class GroupListTypeToken extends a_2<List<RemoteMideRoGroup>> {
}
