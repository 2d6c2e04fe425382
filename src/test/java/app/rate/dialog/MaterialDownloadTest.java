/*
 * Checks that MaterialDownloader resumes a partial download. A .temp file already holds 100 bytes,
 * so only the rest is fetched and appended. The finished file is then moved to the material's path
 * and the URL is forgotten. Listener events must all arrive on the main thread, ending with
 * completion after progress 100.
 */
package app.rate.dialog;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.wallpaper.live.DownloadManager;

import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A fresh download and a failed one run through the download screen (WallpaperDownloadTest); this resumes one. */
@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadTest {
    private static final String FILE = "4k/1-mountains/4k-101-01/big.png";

    @Test
    public void aResumedDownloadAsksForTheRestAppendsItAndMovesTheFile() throws Exception {
        RemoteWallPaper4kMaterial material = new RemoteWallPaper4kMaterial();
        material.setUniqid("dl-resume");
        material.setBig_image_url("https://s2.materials.example/files/" + FILE);
        // The target path comes from the material, and the partial file sits beside it with a
        // .temp suffix.
        String path = MaterialDownloader.getMaterialPath(material);
        // Removes a result left by an earlier run, so the download cannot be skipped as already
        // cached.
        new File(path).delete();
        new File(path).getParentFile().mkdirs();
        // The expected bytes are read from the file at the same relative path under the catalogue
        // directory.
        byte[] expected = Files.readAllBytes(new File("stubs/server/run/catalogue/" + FILE).toPath());
        try (FileOutputStream out = new FileOutputStream(path + ".temp")) {
            out.write(new byte[100]); // zeros in place of the first 100 bytes: only a range request keeps them
        }
        // The first 100 expected bytes become zeros to match the .temp file, since only a resumed
        // range request leaves them untouched.
        Arrays.fill(expected, 0, 100, (byte) 0);

        List<String> events = new ArrayList<>(); // the forwarded events, marked when off the main thread
        DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            private void add(String event) {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off-main " + event);
            }
            @Override public void onDownloadProgress(String url, int progress) { add("progress " + progress); }
            @Override public void onDownloadComplete(String url) { add("complete"); }
            @Override public void onDownloadFailed(String url) { add("failed"); }
        };
        // The downloader is a singleton, so the listener is removed in finally to keep it from
        // reaching later tests.
        MaterialDownloader.getInstance().listeners.add(listener);
        try {
            assertTrue(MaterialDownloader.startDownload(material));
            // Waits until the downloader no longer tracks the material's URL.
            waitFor(() -> !MaterialDownloader.isDownloading(material));
        } finally {
            MaterialDownloader.getInstance().listeners.remove(listener);
        }
        assertFalse("the URL is forgotten", MaterialDownloader.isDownloading(material));
        // Completion must be the last event, and none may come from another thread.
        assertEquals("complete", events.get(events.size() - 1));
        assertTrue(events.contains("progress 100"));
        assertFalse(events.toString().contains("off-main"));
        assertArrayEquals(expected, Files.readAllBytes(new File(path).toPath()));
        // The .temp file is gone after the move, and the result now counts as cached.
        assertFalse(new File(path + ".temp").exists());
        assertTrue(MaterialDownloader.isFileCached(material));
    }
}
