/*
 * Fetches the daily gift list and publishes it through the gifts LiveData. The request body,
 * holding the package name, is RSA-encrypted and sent as a form field. On success, the response's
 * server time calibrates ServerTimeClock, and the data field, minus its first five characters,
 * goes through CacheUtils.decode and is parsed as a gift list. A failure triggers an immediate
 * retry until maxRetries attempts are used up, after which an empty list is posted. loading
 * prevents overlapping fetch chains.
 */
package app.gift.daily;

import android.content.Context;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import app.livewallpaper.store.HttpUtil;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.RsaEncryptor;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;
import com.video.studio.live.wallpaper.wgift.WallpaperDailyGift;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteGiftRepository {
    public int maxRetries = 3;
    public int retryCount = 0;
    /**
     * True from construction until a chain ends in success or in exhausted retries;
     * refreshIfNeeded checks it so it never starts a second chain.
     */
    public volatile boolean loading;

    public final Context context;

    /**
     * Updated with postValue, which delivers to observers on the main thread whatever thread the
     * callback runs on.
     */
    public MutableLiveData<List<WallpaperInfo>> gifts;

    public static volatile RemoteGiftRepository instance;

    public RemoteGiftRepository(Context context) {
        this.context = context;
        this.gifts = new MutableLiveData<>();

        loading = true;

        fetchGifts();
    }

    public static RemoteGiftRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteGiftRepository.class) {
                if (instance == null) {
                    instance = new RemoteGiftRepository(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public void refreshIfNeeded() {
        // An empty list counts as missing, just like null, so the empty list posted after
        // exhausted retries allows another attempt.
        if (!loading && (this.gifts.getValue() == null || this.gifts.getValue().size() == 0)) {
            loading = true;
            this.fetchGifts();
        }
    }

    public final void fetchGifts() {
        //Increase retry count
        retryCount++;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("statue", 2);
            jsonObject.put("package", this.context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays null if encryption throws, and the request is still sent.
        String data = null;

        try {
            data = RsaEncryptor.encrypt(jsonObject.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String link = "https://s5.wallpaper-feed.example/Material_library/public/V2/NewWallPaper/getDailyWallpapers";

        HttpUtil.postForm(link, AnalyticsTracker.mapOf("data", data), new HttpUtil.PostResultListener() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log(LogUtils.E, "RemoteGiftRepository", retryCount + " ---  error:" + e.getMessage());

                if (retryCount >= maxRetries) {
                    gifts.postValue(new ArrayList<>());

                    loading = false;
                    // Reset so a later chain started by refreshIfNeeded counts from zero again.
                    retryCount = 0;
                } else {
                    //Retry again
                    fetchGifts();
                }
            }

            @Override
            public void onSuccess(String string) {
                RemoteResponse<String> response = new Gson().fromJson(string, new RemoteResponseType(RemoteGiftRepository.this).getType());

                //Offset between server time and SystemClock.elapsedRealtime()
                ServerTimeClock.Holder.instance.offsetMillis = response.getServer_time() * 1000L - SystemClock.elapsedRealtime();

                String encoded = response.getData();
                // Data of four characters or fewer becomes an empty string, which Gson parses to
                // null; that case is handled below.
                String json = encoded.length() > 4 ? new String(CacheUtils.decode(encoded.substring(5))) : "";// b64 2 txt

                LogUtils.log(LogUtils.D, "RemoteGiftRepository", json);

                //Decode into list item
                List<WallpaperDailyGift> list = new Gson().fromJson(json, new TypeToken<List<WallpaperDailyGift>>(){}.getType());

                // Only a non-empty result is cached, storing the raw response and the current time
                // under the request URL.
                if (list != null && list.size() > 0) {
                    CacheUtils.putLong(link, System.currentTimeMillis());
                    CacheUtils.putString(link, string);
                } else if (list == null) {
                    list = new ArrayList<>();
                }

                // A null parse result has already become an empty list, so observers get an empty
                // list rather than null.
                gifts.postValue(new ArrayList<>(list));
                retryCount = 0;
                loading = false;
            }
        });
    }
}
