/*
 * A lazily built process-wide singleton: the constructor makes the OkHttp client and a Handler on
 * the main looper whose callback is dispatch. Worker threads call post, which wraps an event in a
 * Message. The main thread runs dispatch, which drops finished URLs from downloadingUrls and calls
 * each listener. One URL's messages come in order from its callback and the main queue is FIFO, so
 * its progress events reach listeners before its final event.
 */
package app.wallpaper.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one downloader of the app: the OkHttp client, the URLs being downloaded and the listeners.
 * The download callbacks post their events to the main-thread handler, which tells the listeners:
 * message what MSG_FAILED, MSG_PROGRESS (arg1 = percent) or MSG_COMPLETED, obj = the URL.
 */
public class DownloadManager {
    public static final int MSG_FAILED = 0;
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_COMPLETED = 2;
    public static int stepCount;
    public static int roundCount;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built manager to
     * other threads.
     */
    public static volatile DownloadManager instance;

    public final OkHttpClient client;
    /**
     * Copy-on-write, so a listener can add or remove listeners from inside a callback without
     * breaking the loop in dispatch.
     */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    public final Set<String> downloadingUrls = ConcurrentHashMap.newKeySet();
    public final Handler handler;

    /** The download events; every call comes on the main thread. */
    public interface DownloadListener {
        void onDownloadProgress(String url, int progress);

        void onDownloadComplete(String url);

        void onDownloadFailed(String url);
    }

    public DownloadManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper rather than the caller's looper, so listeners run on the main
        // thread whichever thread made the manager.
        handler = new Handler(Looper.getMainLooper(), this::dispatch);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** Tells the listeners of one event; a finished or failed URL is no longer downloading. */
    public boolean dispatch(Message msg) {
        String url = (String) msg.obj;
        if (msg.what != MSG_PROGRESS) {
            downloadingUrls.remove(url);
        }
        for (DownloadListener listener : listeners) {
            if (msg.what == MSG_PROGRESS) {
                listener.onDownloadProgress(url, msg.arg1);
            } else if (msg.what == MSG_COMPLETED) {
                listener.onDownloadComplete(url);
            } else {
                listener.onDownloadFailed(url);
            }
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is
        // skipped.
        return true;
    }

    public void post(int what, String url, int progress) {
        // obtainMessage reuses pooled messages: arg1 carries the progress, arg2 is 0 and obj is
        // the URL.
        handler.sendMessage(handler.obtainMessage(what, progress, 0, url));
    }
}
