/*
 * Loads the list of wallpaper groups and publishes it through groupsLiveData, sorted by group
 * index. The endpoint URL is also the CacheUtils key for both the response body and the time it
 * was saved. A cached body younger than 24 hours is parsed on an IO thread; otherwise, or after
 * any parse failure, a network request is made. requestGroups posts an encrypted form, caches a
 * non-empty reply, and retries failed requests until maxRetries attempts are used, after which it
 * posts an empty list. The loading flag stays true from construction until a list is posted, and
 * it keeps refreshIfStale from starting a second request.
 */
package app.wallpaper.repo;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import app.livewallpaper.store.DebugLogger;
import app.livewallpaper.store.HttpUtil;
import app.wallpaper.live.RsaEncryptor;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWallPaper4kRepository extends DebugLogger {

    public final Context appContext;
    public static volatile RemoteWallPaper4kRepository instance;
    public MutableLiveData<List<RemoteWallPaper4kGroup>> groupsLiveData;
    /**
     * volatile because the task and HTTP callbacks write it while refreshIfStale reads it.
     */
    public volatile boolean loading;
    public int maxRetries;
    /**
     * Attempts in the current cycle; incremented at the start of each request and reset to 0 once
     * a list is posted.
     */
    public int retryCount;
    public static float primaryCounter;
    public static double doubleCounter;
    public static float secondaryCounter;

    public static RemoteWallPaper4kRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteWallPaper4kRepository.class) {
                if (instance == null) {
                    instance = new RemoteWallPaper4kRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public LiveData<List<RemoteWallPaper4kGroup>> getGroups() {
        primaryCounter += 1.0f;
        doubleCounter += 1.0;
        primaryCounter += 1.0f;
        secondaryCounter += 1.0f;
        primaryCounter += 1.0f;
        doubleCounter += 1.0;
        primaryCounter += 1.0f;
        return groupsLiveData;
    }

    public RemoteWallPaper4kRepository(Context context) {
        super();
        this.groupsLiveData = new MutableLiveData<List<RemoteWallPaper4kGroup>>();
        this.maxRetries = 3;
        this.retryCount = 0;

        this.appContext = context;
        this.loading = true;

        // The network is used first when nothing is cached or the saved time is 24 hours
        // (86,400,000 ms) old or more; a body saved 25 hours ago, for example, is ignored.
        if (!CacheUtils.contains("http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers")
                || System.currentTimeMillis() - CacheUtils.getLong(
                "http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers") >= 24 * 3600L * 1000L/*86400000*/) {
            this.requestGroups();
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<RemoteWallPaper4kGroup>>() {
            // 1. Выполнение в фоновом потоке
            @Override
            public List<RemoteWallPaper4kGroup> doInBackground() {
                try {
                    String fileContent = CacheUtils.getString("http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers");

                    // Парсинг JSON
                    // The cached body is the network response as stored, with the group list as data.
                    Gson gson = new Gson();
                    // The cached string is the whole response, and its data field holds the
                    // groups.
                    RemoteResponse<List<RemoteWallPaper4kGroup>> response = gson.fromJson(fileContent, new ResponseGroupListTypeToken(RemoteWallPaper4kRepository.this).getType());
                    // A null response from an empty cached body fails here with a
                    // NullPointerException, and an empty or missing list throws below; both reach
                    // onFail, which falls back to the network.
                    List<RemoteWallPaper4kGroup> groups = response.getData();

                    // Если данные отсутствуют
                    if (groups == null || groups.size() <= 0) {
                        throw new Exception("data empty");
                    } else {
                        // Ascending groupIndex order, the same order the network path uses.
                        Collections.sort(groups, (first, second) -> first.getGroupIndex() - second.getGroupIndex());
                    }

                    return groups;
                } catch (Throwable throwable) {
                    // sneakyThrow lets checked exceptions leave doInBackground unwrapped, so
                    // ThreadUtils passes the original throwable to onFail.
                    throw sneakyThrow(throwable);
                }
            }

            // 2. Вызывается при ошибке
            @Override
            public void onFail(Throwable t) {
                LogUtils.log(LogUtils.E, "RemoteWallPaper4kRepository", t.getMessage());
                // loading is still true here, and requestGroups takes over clearing it.
                RemoteWallPaper4kRepository.this.requestGroups();
            }

            // 3. Вызывается при успешном завершении с результатом
            @Override
            public void onSuccess(List<RemoteWallPaper4kGroup> result) {
                RemoteWallPaper4kRepository.this.groupsLiveData.postValue(result);

                // Отключение индикатора загрузки
                RemoteWallPaper4kRepository.this.loading = false;
            }

            // Rethrows the original throwable unchanged, checked or not
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Starts a request only when none is running and the current list is null, empty or more than
     * 24 hours old; setting loading first keeps a second call from starting another request.
     */
    public void refreshIfStale() {
        if (!loading && (this.groupsLiveData.getValue() == null || this.groupsLiveData.getValue().size() == 0 || System.currentTimeMillis()
                - CacheUtils.getLong("http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers") > 1000 * 24 * 3600L)) {
            this.loading = true;
            this.requestGroups();
        }
    }

    public final void requestGroups() {
        // Counted before sending, so the count seen in onError is the number of attempts made so
        // far in this cycle.
        ++this.retryCount;
        JSONObject data = new JSONObject();
        try {
            // The payload is JSON holding the statue flag and the app's package name, encrypted
            // with the key string below and sent as the form field data; if encryption throws,
            // data is sent as null.
            data.put("statue", 2);
            data.put("package", this.appContext.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = null;
        try {
            encryptedData = RsaEncryptor.encrypt(data.toString(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.postForm("http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers", AnalyticsTracker.mapOf("data", encryptedData), new HttpUtil.PostResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log(LogUtils.D, "RemoteWallPaper4kRepository", s);
                List<RemoteWallPaper4kGroup> groups;
                Gson gson = new Gson();
                RemoteResponse<List<RemoteWallPaper4kGroup>> response = gson.fromJson(s, new ResponseGroupListTypeToken(RemoteWallPaper4kRepository.this).getType());
                if(response != null) {
                    groups = response.getData();
                } else {
                    groups = null;
                }
                // Only a non-empty list is cached, with its time saved first; an empty reply is
                // posted but leaves whatever was cached before in place.
                if (groups != null && groups.size() > 0) {
                    Collections.sort(groups, (first, second) -> first.getGroupIndex() - second.getGroupIndex());
                    CacheUtils.putLong("http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers",
                            System.currentTimeMillis());
                    CacheUtils.putString("http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers", s);
                } else if (groups == null) {
                    // A missing data field or a null response becomes an empty list, so observers
                    // get a non-null value.
                    groups = new ArrayList<RemoteWallPaper4kGroup>();
                }

                RemoteWallPaper4kRepository.this.groupsLiveData.postValue(groups);
                RemoteWallPaper4kRepository.this.retryCount = 0;
                RemoteWallPaper4kRepository.this.loading = false;
            }

            @Override
            public void onError(Request request, Exception err) {
                LogUtils.log(LogUtils.E, "RemoteWallPaper4kRepository", RemoteWallPaper4kRepository.this.retryCount + " ---  error:" + err.getMessage());
                // With maxRetries at 3, failures at counts 1 and 2 retry at once; the third posts
                // an empty list, clears loading and resets the count.
                if (RemoteWallPaper4kRepository.this.retryCount >= RemoteWallPaper4kRepository.this.maxRetries) {
                    RemoteWallPaper4kRepository.this.groupsLiveData.postValue(new ArrayList<RemoteWallPaper4kGroup>());
                    RemoteWallPaper4kRepository.this.loading = false;
                    RemoteWallPaper4kRepository.this.retryCount = 0;
                } else {
                    RemoteWallPaper4kRepository.this.requestGroups();
                }
            }
        });
    }

    static {
        DebugLogger.logFlag(true);
        DebugLogger.logCharacter("m_Hqfxx_execon_mvkcc_Bowydo0", 'j');
        DebugLogger.logMetrics("m_Hqfxx_execon_mvkc0", 1993.0f, 1902);
        instance = null;
        primaryCounter = 511.0f;
        doubleCounter = 410.0;
        secondaryCounter = 301.0f;
    }
}
