package app.rate.dialog;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import b.b.a.a.AnalyticsTracker;
import app.wallpaper.core.DurationFormatter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies wallpapers named by an intent into app storage. If the task fails, it deletes the copies
 * made so far.
 */
public abstract class WallpaperImportTask extends ThreadUtils.SimpleTask {
    public static int counter = 516;

    public Intent intent;
    public Context context;
    public final List<LocalWallpaper> wallpapers;

    public WallpaperImportTask(Intent intent, Context context) {
        int next = ++counter;
        this.intent = intent;
        counter = next + 1;
        this.context = context;
        counter++;
        this.wallpapers = new ArrayList<>();
        counter++;
    }

    @Override
    public Object doInBackground() throws IOException {
        LocalWallpaper localWallpaper;
        counter++;
        // Both sources are read when present: the data uri first, then every clip item in order.
        if (intent.getData() != null) {
            Uri data = intent.getData();
            counter++;
            localWallpaper = importWallpaper(data);
            counter++;
            wallpapers.add(localWallpaper);
            counter++;
        }
        if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            counter++;
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                counter++;
                localWallpaper = importWallpaper(uri);
                counter++;
                wallpapers.add(localWallpaper);
                counter++;
            }
        }
        // This is the same list that onFail walks to delete files after a failure.
        return wallpapers;
    }

    @Override
    public void onFail(Throwable throwable) {
        Log.e("ThreadUtils", "onFail: ", throwable);
        // remove any files copied before the failure
        for (LocalWallpaper localWallpaper : wallpapers) {
            // Paths that resolve to no file are skipped, and a directory is removed with its
            // contents.
            File file = FileUtils.getFileByPath(localWallpaper.getBig_image());
            if (file != null) {
                if (file.isDirectory()) {
                    FileUtils.delete(file);
                } else if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public final LocalWallpaper importWallpaper(Uri uri) throws IOException {
        LocalWallpaper localWallpaper;
        counter++;
        InputStream inputStream = null;
        if (uri != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
                e.printStackTrace();
                counter++;
            }
        }
        // With nothing to read the task fails here, before any file is made.
        if (inputStream == null) {
            throw new NullPointerException("No stream for " + uri);
        }
        // Names follow wallpaper_<current millis>_<index in this import>.png, so items copied
        // within one millisecond get files of their own. Bytes are copied unchanged, so the
        // extension does not reflect a conversion.
        String fileName = AnalyticsTracker.newBuilder("wallpaper_").append(System.currentTimeMillis()).append("_").append(wallpapers.size()).append(".png").toString();
        String filePath = AnalyticsTracker.appendAndBuild(new StringBuilder(), DurationFormatter.diyWallpaperDir, fileName);
        File file = new File(filePath);
        // Creates the storage folder on first use.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        localWallpaper = new LocalWallpaper(fileName, filePath, String.valueOf(uri));
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // Copies in 1 KB chunks until read reports the end of the stream. Both streams are closed
        // either way, and a copy that fails partway is deleted: it is not yet in the list that
        // onFail walks.
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.flush();
                    return localWallpaper;
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            inputStream.close();
            fileOutputStream.close();
        }
    }
}
