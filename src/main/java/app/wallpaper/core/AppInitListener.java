package app.wallpaper.core;

import androidx.annotation.NonNull;

import b.f.b.d.j.c_2;
import b.f.b.d.j.g_2;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

public class AppInitListener implements c_2<b.f.d.l.u> {


    public AppInitListener(SuperWallPaperApplication application) {
    }

    @Override
    public void a(@NonNull g_2<b.f.d.l.u> task) {
    }
}
