/*
 * Runs on OkHttp's callback thread for one enqueued request: onResponse writes the body into
 * tempFile in 8 KB chunks and then renames tempFile onto path. When the answer is 206 it resumes
 * after the bytes already in tempFile. Every outcome goes through the manager's post rather than
 * to listeners directly, so listeners hear of it on the main thread. The progress messages end
 * with MSG_COMPLETED, or with MSG_FAILED on any IOException.
 */
package app.wallpaper.live;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams one material download into its ".temp" file (appending when the server answers the
 * Range request with 206, from the start otherwise), moves it to the final path when complete,
 * and reports progress and the end through the manager's main-thread handler, which then forgets
 * the URL.
 */
public class DownloadCallback implements Callback {
    public final DownloadManager manager;
    public final String url;
    public final File tempFile;
    public final boolean isTypeFour;
    public final String path;

    public DownloadCallback(DownloadManager manager, String url, File tempFile, boolean isTypeFour, String path) {
        this.manager = manager;
        this.url = url;
        this.tempFile = tempFile;
        this.isTypeFour = isTypeFour;
        this.path = path;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        manager.post(DownloadManager.MSG_FAILED, url, 0);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // try-with-resources closes the body on every exit, including the early return just below.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                manager.post(DownloadManager.MSG_FAILED, url, 0);
                return;
            }
            // Only 206 means the server honoured the Range request. A 200 carries the whole file,
            // so the temp file is rewritten from the start instead of getting duplicate bytes
            // appended.
            boolean append = response.code() == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? tempFile.length() : 0;
            // contentLength counts only what this response sends, so the saved bytes are added.
            // For example, 500 KB on disk plus 1500 KB to come gives 2000 KB, and the first
            // percent posted is 25. An unknown length (-1) leaves total at -1, and no progress is
            // posted.
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tempFile, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        // The integer percent takes at most 101 values, so the main thread gets
                        // one message per new value, not one per chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            manager.post(DownloadManager.MSG_PROGRESS, url, percent);
                        }
                    }
                }
            }
            File target = new File(path);
            // File.renameTo may refuse to replace an existing file, so any old copy at the final
            // path is removed first.
            target.delete();
            if (!tempFile.renameTo(target)) {
                // Thrown so that the catch below reports a failure; tempFile is left where it is.
                throw new IOException("cannot move " + tempFile + " to " + target);
            }
            manager.post(DownloadManager.MSG_COMPLETED, url, 100);
        } catch (IOException e) {
            manager.post(DownloadManager.MSG_FAILED, url, 0);
        }
    }
}
