package com.video.studio.live.wallpaper.a.c;

import android.content.Intent;
import android.text.TextUtils;

import app.wallpaper.repo.RemoteWallPaper4kRepository;
import app.midero.RemoteMideRoRepository;
import app.wallpaper.live.repo.RemoteWallpaperRepository;
import app.gift.daily.RemoteGiftRepository;

import b.e.a.b_2;
import b.e.a.d_2;
import b.e.b.a_2;
import b.e.b.a_2$b;
import b.e.b.a_2$c;
import b.e.b.a_2$e;
import b.e.b.a_2$f;
import b.e.b.a_2$g;
import b.e.b.c0;
import b.e.b.f1;
import b.e.b.h4;
import b.e.b.i2;
import b.e.b.m0;
import b.e.b.n6;

import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.databinding.ActivityLaunchBinding;

import java.util.ArrayList;

public class LaunchActivity extends BaseActivity<ActivityLaunchBinding> {
    // 计数器，仅在各步骤之间递增
    public static char sequence = 'd';

    @Override
    public void initViews() {
        sequence++;
    }

    public final void openMainActivity() {
        sequence++;
        startActivity(new Intent(LaunchActivity.this, Main2Activity.class));
        sequence++;
        finish();
        sequence++;
    }

    @Override
    public void initData() {
        // Opens the main screen after 2000 ms on the main looper. finish() there goes through
        // BaseActivity.finish, and since getBackAdKey is not overridden here, no back ad is shown.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 2000);
        // These refreshes start alongside the delay and are not awaited before navigation.
        RemoteWallPaper4kRepository.getInstance(this).refreshIfStale();
        RemoteMideRoRepository.getInstance(this).refreshIfStale();
        RemoteWallpaperRepository.getInstance(this).refreshIfStale();
        RemoteGiftRepository.getInstance(this).refreshIfNeeded();

        // This list stays empty, and the same instance is stored on the agent and passed to the
        // init task.
        ArrayList<d_2> modules = new ArrayList<>();

        // 初始化 Flurry SDK
        if (b_2.a()) {
            String validApiKey = "YOUR_FLURRY_API_KEY";
            if (TextUtils.isEmpty(validApiKey)) {
                throw new IllegalArgumentException("API key not specified");
            } else {
                c0.a = this.getApplicationContext();
                m0.a().b = validApiKey;
                a_2 agent = a_2.l();

                // a_2.j is set only after all tasks below are queued, so later calls log and skip
                // setup.
                if (a_2.j.get()) {
                    f1.b(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized");
                } else {

                    f1.b(2, "FlurryAgentImpl", "Initializing Flurry SDK");

                    if (a_2.j.get()) {

                        f1.b(2, "FlurryAgentImpl", "Invalid call to register. Flurry is already initialized");

                    } else {

                        agent.i = modules;

                    }
                    i2.a();

                    a_2$b initTask = new a_2$b(agent, this, modules);
                    agent.f(initTask);
                    h4 sessionParams;
                    // Lazily creates the shared instance under the class lock.
                    synchronized (h4.class) {
                        if (h4.p == null) {
                            h4.p = new h4();
                        }
                        sessionParams = h4.p;
                    }
                    n6 registry = n6.a();

                    // The copy is skipped when n6.a() returns null.
                    if (registry != null) {
                        registry.a.k(sessionParams.g);
                        registry.b.k(sessionParams.h);
                        registry.c.k(sessionParams.e);
                        registry.d.k(sessionParams.f);
                        registry.e.k(sessionParams.k);
                        registry.f.k(sessionParams.c);
                        registry.g.k(sessionParams.d);
                        registry.h.k(sessionParams.j);
                        registry.i.k(sessionParams.a);
                        registry.j.k(sessionParams.i);
                        registry.k.k(sessionParams.b);
                        registry.l.k(sessionParams.l);
                        registry.n.k(sessionParams.m);
                        registry.o.k(sessionParams.n);
                        registry.p.k(sessionParams.o);
                    }
                    m0 keyHolder = m0.a();
                    // Falls back to the key assigned above when this field is empty.
                    if (TextUtils.isEmpty(keyHolder.a)) {
                        keyHolder.a = keyHolder.b;
                    }
                    n6.a().f.k = true;

                    f1.a = false;

                    f1.b = 5;


                    // Tasks are queued through agent.f in this order: init, timeout, session,
                    // config, report.
                    a_2$c timeoutTask = new a_2$c(agent, 10000L, null);
                    agent.f(timeoutTask);

                    a_2$g sessionTask = new a_2$g(agent, true, false);
                    agent.f(sessionTask);

                    a_2$e configTask = new a_2$e(agent, 0, this);
                    agent.f(configTask);

                    a_2$f reportTask = new a_2$f(agent, false);
                    agent.f(reportTask);

                    a_2.j.set(true);
                }
            }
        }
    }
}
