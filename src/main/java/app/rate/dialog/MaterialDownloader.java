/*
 * Keeps a lazily created singleton that registers a forwarding listener with DownloadManager, so
 * each listener in its own list hears every failed, progress and complete event. Static helpers
 * map a WallpaperInfo to a local file path by material type, and report whether its URL is in
 * DownloadManager's in-progress collection or its file exists. startDownload marks the URL as
 * downloading, then queues an OkHttp request that resumes from the length of a ".temp" file beside
 * the target path and hands the response to DownloadCallback. An empty path instead sends
 * MSG_FAILED to the manager's handler.
 */
package app.rate.dialog;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.wallpaper.core.DurationFormatter;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.DownloadCallback;
import app.wallpaper.live.DownloadManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.blankj.utilcode.util.FileUtils;

import okhttp3.Request;

public class MaterialDownloader extends AdPlaceholderS {
    /**
     * Written only inside getInstance's synchronized block; volatile makes the fully built object
     * visible to threads that read it in the unlocked first check.
     */
    public static volatile MaterialDownloader instance;
    /**
     * Copy-on-write, so each forwarding loop walks a snapshot, and a listener can add or remove
     * itself during a callback without a ConcurrentModificationException.
     */
    public List<DownloadManager.DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Created in the constructor and added to DownloadManager's list; DownloadManager events reach
     * the listeners list through it.
     */
    public final ForwardingListener listener;

    static {
        Log.d("UnusedCode", "m_Hqfxx_exe0=1196.0");
        Log.d("UnusedCode", "m_con_mvkcc1=1200");
        Log.d("UnusedCode", "m__GkvvZkzo2=true");
        Log.d("UnusedCode", "m_bWkxkqob53=w");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_GkvvZkzobWkxkqob70=3978");
        MaterialDownloader.instance = null;
    }

    public MaterialDownloader() {
        this.listener = new ForwardingListener();
        DownloadManager manager = DownloadManager.getInstance();
        if(!manager.listeners.contains(this.listener)) {
            manager.listeners.add(this.listener);
        }
    }

    // Forwards every download event to the registered listeners.
    public class ForwardingListener implements DownloadManager.DownloadListener {
        @Override
        public void onDownloadFailed(String url) {
            for(DownloadManager.DownloadListener item: MaterialDownloader.this.listeners) {
                item.onDownloadFailed(url);
            }
        }

        @Override
        public void onDownloadProgress(String url, int progress) {
            for(DownloadManager.DownloadListener item: MaterialDownloader.this.listeners) {
                item.onDownloadProgress(url, progress);
            }
        }

        @Override
        public void onDownloadComplete(String url) {
            for(DownloadManager.DownloadListener item: MaterialDownloader.this.listeners) {
                item.onDownloadComplete(url);
            }
        }
    }


    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance and registering a
     * second forwarder with DownloadManager.
     */
    public static MaterialDownloader getInstance() {
        if(MaterialDownloader.instance == null) {
            synchronized(MaterialDownloader.class) {
                if(MaterialDownloader.instance == null) {
                    MaterialDownloader.instance = new MaterialDownloader();
                }
            }
        }

        return MaterialDownloader.instance;
    }

    /**
     * Appends getUniqid's value directly to the chosen directory, adding no separator. Type 5 with
     * "abc" gives fourDWallpaperDir followed by "abc", and any type other than 2, 5 or 6 falls to
     * remoteWallpaperDir. A null info throws NullPointerException, and isFileCached passes its
     * argument straight through.
     */
    public static String getMaterialPath(WallpaperInfo info) {
        String uid = info.getUniqid();
        switch(info.getMaterialType()) {
            case 2: {
                return DurationFormatter.videoWallpaperDir + uid;
            }
            case 5: {
                return DurationFormatter.fourDWallpaperDir + uid;
            }
            case 6: {
                return DurationFormatter.dailyWallpaperDir + uid;
            }
            default: {
                return DurationFormatter.remoteWallpaperDir + uid;
            }
        }
    }

    /**
     * Returns false for a null info or an empty URL. A download counts as running from the moment
     * startDownload adds the URL.
     */
    public static boolean isDownloading(WallpaperInfo info) {
        if(info == null) {
            return false;
        }

        String url = info.getMaterialUrl();
        return !TextUtils.isEmpty(url)?DownloadManager.getInstance().downloadingUrls.contains(url):false;
    }

    public static boolean isFileCached(WallpaperInfo info) {
        return FileUtils.isFileExists(MaterialDownloader.getMaterialPath(info));
    }

    /**
     * Returns true whenever info has a non-empty material URL, even if the URL was already
     * downloading or a failure message is posted instead. It returns false only for a null info or
     * an empty URL.
     */
    public static boolean startDownload(WallpaperInfo info) {
        if(info != null && !TextUtils.isEmpty(info.getMaterialUrl())) {
            DownloadManager manager = DownloadManager.getInstance();
            String url = info.getMaterialUrl();
            String path = MaterialDownloader.getMaterialPath(info);
            boolean isTypeFour = info.getWallpaperType() == 4;
            // A URL already in downloadingUrls is skipped, so repeated calls for the same
            // wallpaper do not queue a second request.
            if (!manager.downloadingUrls.contains(url)) {
                manager.downloadingUrls.add(url);
                // The URL was already checked non-empty above, so here the path decides between
                // queueing and posting a failure.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
                    DownloadManager.stepCount += 4;
                    DownloadManager.roundCount++;
                    // File.length() is 0 for a missing file, so a first attempt asks for
                    // "bytes=0-". A temp file holding 1024 bytes asks for "bytes=1024-".
                    File file = new File(path + ".temp");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Resume after the bytes already in the temp file.
                    Request request = new Request.Builder().url(url)
                            .addHeader("range", "bytes=" + file.length() + "-").build();
                    DownloadManager.stepCount += 4;
                    DownloadManager.roundCount++;
                    // enqueue returns at once and the call runs on OkHttp's dispatcher.
                    // DownloadCallback receives the URL, temp file, type-4 flag and final path.
                    manager.client.newCall(request).enqueue(new DownloadCallback(manager, url, file, isTypeFour, path));
                    DownloadManager.stepCount += 4;
                    DownloadManager.roundCount++;
                } else {
                    // With an empty path no request is made, and the failure goes to the manager's
                    // handler with the URL as the message object.
                    Message message = Message.obtain();
                    message.what = DownloadManager.MSG_FAILED;
                    message.obj = url;
                    manager.handler.sendMessage(message);
                }
            }
            return true;
        }

        return false;
    }
}
