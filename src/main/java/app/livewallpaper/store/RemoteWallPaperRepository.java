package app.livewallpaper.store;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import com.blankj.utilcode.util.LogUtils;
import app.wallpaper.live.RsaEncryptor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperGroup;
import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;
import com.video.studio.live.wallpaper.w_live.RemoteWallPaperLiveGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWallPaperRepository extends DebugLogger {
    static {
    DebugLogger.logFlag(true);
        DebugLogger.logCharacter("m_Hqfxx_execon_mvkcc_Bowydo0",
                'j');
        DebugLogger.logMetrics("m_Hqfxx_execon_mvkc0", 1993f, 1902);
     }
    public volatile static RemoteWallPaperRepository instance = null;
    public static float readCounter = 511f;
    public static double readTotal = 410.0;
    public static float readExtra = 301f;

    public final Context appContext;
    public volatile boolean loadingFlag;
    public int maxRetries = 3;
    public int retryCount = 0;
    public MutableLiveData<List<RemoteLiveWallPaperGroup>> groups = new MutableLiveData<>();
    // The same response parsed as the live model (video in data_url), for the live tab
    public MutableLiveData<List<RemoteWallPaperLiveGroup>> liveGroups = new MutableLiveData<>();

    public RemoteWallPaperRepository(Context context){
        appContext = context;
        // Set before loading so refreshIfStale does not start a second request meanwhile.
        loadingFlag = true;
        String url = "https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers";
        // use the cached response while it is younger than one day
        if (CacheUtils.contains(url) && System.currentTimeMillis() - CacheUtils.getLong(url) < DateUtils.DAY_IN_MILLIS) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<RemoteLiveWallPaperGroup>>() {
                @Override
                public List<RemoteLiveWallPaperGroup> doInBackground() throws Exception {
                    String response = CacheUtils.getString(url);
                    RemoteResponse<List<RemoteLiveWallPaperGroup>> groupResponse = parseGroupResponse(RemoteWallPaperRepository.this, response);
                    postLiveGroups(response);
                    List<RemoteLiveWallPaperGroup> d = groupResponse.getData();
                    if(d != null && d.size() > 0){
                        Collections.sort(d, (p1, p2) -> p1.getGroupIndex() - p2.getGroupIndex());
                    } else {
                        throw new Exception("data empty");
                    }
                    return groupResponse.getData();
                }

                @Override
                public void onFail(Throwable e) {
                    LogUtils.log(LogUtils.E, "RemoteWallPaperRepository", e.getMessage());
                    loadRemoteGroups();
                }

                @Override
                public void onSuccess(List<RemoteLiveWallPaperGroup> d) {
                    groups.postValue(d);
                    loadingFlag = false;
                }
            });
        } else {
            loadRemoteGroups();
        }
    }

    public static RemoteResponse<List<RemoteLiveWallPaperGroup>> parseGroupResponse(RemoteWallPaperRepository repository, String json){
        return new Gson().fromJson(json,new RemoteWallPaperListType(repository).getType());
    }
    public final void postLiveGroups(String json) {
        RemoteResponse<List<RemoteWallPaperLiveGroup>> r = new Gson().fromJson(json, new TypeToken<RemoteResponse<List<RemoteWallPaperLiveGroup>>>() {}.getType());
        List<RemoteWallPaperLiveGroup> d = r == null || r.getData() == null ? new ArrayList<>() : r.getData();
        Collections.sort(d, (p1, p2) -> p1.getGroupIndex() - p2.getGroupIndex());
        liveGroups.postValue(d);
    }

    public static RemoteWallPaperRepository getInstance(Context context){
        if(instance == null){
            synchronized(RemoteWallPaperRepository.class) {
                if (instance == null)
                    instance = new RemoteWallPaperRepository(context.getApplicationContext());
            }
        }
        return instance;
    }

    public LiveData<List<RemoteLiveWallPaperGroup>> getGroups(){
        readCounter++;
        readTotal++;
        readCounter++;
        readExtra++;
        readCounter++;
        readTotal++;
        readCounter++;
        return groups;
    }

    /**
     * Loads again when nothing is loading and the groups are missing, empty or a day old.
     */
    public void refreshIfStale() {
        if (!loadingFlag && (groups.getValue() == null || groups.getValue().size() == 0
                || System.currentTimeMillis() - CacheUtils.getLong("https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers") > DateUtils.DAY_IN_MILLIS)) {
            loadingFlag = true;
            loadRemoteGroups();
        }
    }

    public final void loadRemoteGroups(){
        retryCount++;
        JSONObject jo = new JSONObject();
        try {
            jo.put("statue", 2);
            jo.put("package", appContext.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jo.toString();
        String encryptData = null;
        try {
            encryptData = RsaEncryptor.encrypt(data,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postForm(
                "https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers",
                AnalyticsTracker.mapOf("data", encryptData),
                new HttpUtil.PostResultListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.log(LogUtils.E, "RemoteWallPaperRepository", retryCount+" ---  error:" +e.getMessage());
                        if(retryCount >= maxRetries) {
                            groups.postValue(new ArrayList<RemoteLiveWallPaperGroup>());
                            liveGroups.postValue(new ArrayList<>());
                            loadingFlag = false;
                            retryCount = 0;
                        } else {
                            loadRemoteGroups();
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        LogUtils.log(LogUtils.D, "RemoteWallPaperRepository", body);
                        RemoteResponse<List<RemoteLiveWallPaperGroup>> groupResponse = parseGroupResponse(RemoteWallPaperRepository.this, body);
                        List<RemoteLiveWallPaperGroup> d = groupResponse.getData();
                        if(d != null && d.size() > 0){
                            Collections.sort(d, (p1, p2) -> p1.getGroupIndex() - p2.getGroupIndex());
                            CacheUtils.putLong("https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers", System.currentTimeMillis());
                            CacheUtils.putString("https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers", body);
                        } else if(d == null) {
                            d = new ArrayList<>();
                        }
                        groups.postValue(d);
                        postLiveGroups(body);
                        retryCount = 0;
                        loadingFlag = false;
                    }
                }
        );
    }
}
