/*
 * Loads the remote groups, keeps them in a process-wide singleton and publishes them through one
 * LiveData. On creation it decodes a cached response if that response is younger than PERIOD.
 * Otherwise, or if the cache yields nothing, it posts an encrypted form request. Each non-empty
 * response is cached with its time and posted sorted by group index. The loading flag keeps
 * refreshIfStale from overlapping a request, and retryCount spans a chain of attempts until
 * maxRetries, after which an empty list is posted.
 */
package app.midero;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.livewallpaper.store.DebugLogger;
import app.livewallpaper.store.HttpUtil;
import app.wallpaper.live.RsaEncryptor;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;
import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMideRoRepository extends DebugLogger {
    private static final String GROUP_4D_URL = "http://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroup4D";
    /**
     * 24 * 60 * 60 * 1000 milliseconds, so cached groups are reused for one day.
     */
    private static final long PERIOD = 86400000L;

    public final Context context;
    public int retryCount = 0;
    public int maxRetries = 3;
    /**
     * True from construction until a result or the final failure is posted; refreshIfStale starts
     * nothing while it is set.
     */
    public volatile boolean loading;
    public static volatile RemoteMideRoRepository instance;
    public MutableLiveData<List<RemoteMideRoGroup>> remoteGroups = new MutableLiveData<>();

    /**
     * Double-checked locking on the volatile field; the application context is kept so the
     * singleton holds no activity.
     */
    public static RemoteMideRoRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteMideRoRepository.class) {
                if (instance == null) {
                    instance = new RemoteMideRoRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public RemoteMideRoRepository(Context context) {
        this.context = context;
        this.loading = true;
        // The raw response body and its save time are both stored under the URL key; the cached
        // body is used only while it is less than PERIOD old.
        if (CacheUtils.contains(GROUP_4D_URL) && System.currentTimeMillis() - CacheUtils.getLong(GROUP_4D_URL) < PERIOD) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<RemoteMideRoGroup>>() {
                @Override
                public List<RemoteMideRoGroup> doInBackground() throws Exception {
                    String cache = CacheUtils.getString(GROUP_4D_URL);
                    String response = decodeResponse(cache);
                    List<RemoteMideRoGroup> groups = new Gson().fromJson(response, new GroupListTypeToken().getType());
                    // An empty result throws, so onFail falls back to a network request.
                    if (groups != null && groups.size() > 0) {
                        // Ascending by group index, so indexes 3, 1, 2 come out as 1, 2, 3; the
                        // network path sorts the same way.
                        Collections.sort(groups, (o1, o2) -> o1.getGroupIndex() - o2.getGroupIndex());
                    } else {
                        throw new Exception("data empty");
                    }
                    return groups;
                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.log(LogUtils.E, "RemoteWallPaper4dRepository", t.getMessage());
                    requestRemoteGroups();
                }

                @Override
                public void onSuccess(List<RemoteMideRoGroup> result) {
                    remoteGroups.postValue(result);
                    loading = false;
                }
            });
        } else {
            requestRemoteGroups();
        }
    }

    // 取出返回的 data 字段，跳过前五个字符后解码
    public String decodeResponse(String encodeContent) {
        RemoteResponse<String> response = new Gson().fromJson(encodeContent, new TypeToken<RemoteResponse<String>>() {
        }.getType());
        String s = response.getData();
        // Data of four characters or fewer gives an empty string, which Gson parses to null; the
        // cache path then rejects it and the network path posts an empty list.
        if (s.length() > 4) {
            byte[] bytes = CacheUtils.decode(s.substring(5));
            return new String(bytes);
        } else {
            return "";
        }
    }


    public LiveData<List<RemoteMideRoGroup>> getRemoteGroupsLiveData() {
        ratio += 1.0F;
        weight += 1.0;
        ratio += 1.0F;
        scale += 1.0F;
        ratio += 1.0F;
        weight += 1.0;
        ratio += 1.0F;
        return remoteGroups;
    }

    /**
     * A request starts only when none is in flight and the posted list is missing, empty or older
     * than PERIOD by its cache time.
     */
    public void refreshIfStale() {
        if (!loading && (remoteGroups.getValue() == null || remoteGroups.getValue().size() == 0 ||
                System.currentTimeMillis() - CacheUtils.getLong(GROUP_4D_URL) > PERIOD)) {
            loading = true;
            requestRemoteGroups();
        }
    }

    public final void requestRemoteGroups() {
        // Raised before every attempt, including retries and the fallback from the cache path, so
        // the third failed send in a row is the last one.
        retryCount++;
        JSONObject data = new JSONObject();
        try {
            data.put("statue", 2);
            data.put("package", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encode = null;
        try {
            // If encryption throws, encode stays null and the form is still posted.
            encode = RsaEncryptor.encrypt(data.toString(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postForm(GROUP_4D_URL,
                AnalyticsTracker.mapOf("data", encode),
                new HttpUtil.PostResultListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.log(LogUtils.E, "RemoteWallPaper4dRepository", retryCount + " ---  error:" + e.getMessage());
                        // Trace: after the first send the count is 1, and errors at 1 and 2
                        // resend. An error at 3 posts an empty list so observers stop waiting,
                        // then resets the chain.
                        if (retryCount >= maxRetries) {
                            remoteGroups.postValue(new ArrayList<>());
                            loading = false;
                            retryCount = 0;
                        } else {
                            requestRemoteGroups();
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        String response = decodeResponse(body);
                        LogUtils.log(LogUtils.D, "RemoteWallPaper4dRepository", response);
                        List<RemoteMideRoGroup> groups = new Gson().fromJson(response, new TypeToken<List<RemoteMideRoGroup>>() {
                        }.getType());
                        // Only a non-empty result refreshes the cache and its time; an empty list
                        // is posted but the old cache stays. A null parse becomes an empty list.
                        if (groups != null && groups.size() > 0) {
                            Collections.sort(groups, (o1, o2) -> o1.getGroupIndex() - o2.getGroupIndex());
                            CacheUtils.putLong(GROUP_4D_URL, System.currentTimeMillis());
                            // The raw body is cached rather than the decoded JSON, so the cache
                            // path runs it through decodeResponse again.
                            CacheUtils.putString(GROUP_4D_URL, body);
                        }  else if(groups == null) {
                            groups = new ArrayList<>();
                        }
                        remoteGroups.postValue(groups);
                        retryCount = 0;
                        loading = false;
                    }
                });
    }

    public static float ratio;
    public static double weight;
    public static float scale;
    static {
        DebugLogger.logFlag(true);
        DebugLogger.logCharacter("m_Hqfxx_execon_mvkcc_Bowydo0",'j');
        DebugLogger.logMetrics("m_Hqfxx_execon_mvkc0", 1993.0F, 1902);
        instance = null;
        ratio = 511.0F;
        weight = 410.0;
        scale = 301.0F;
    }
}
