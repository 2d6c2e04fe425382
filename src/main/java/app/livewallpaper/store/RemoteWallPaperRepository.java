package app.livewallpaper.store;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.analytics.tracking.AnalyticsTracker;
import app.common.storage.cache.CacheUtils;
import app.debug.log.util.LogHelper;
import app.wallpaper.live.RsaEncryptor;

import b.f.e.i_2;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperGroup;
import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;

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

    public RemoteWallPaperRepository(Context context){
        appContext = context;
        String url = "https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers";
        // use the cached response while it is younger than one day
        if (CacheUtils.contains(url) && System.currentTimeMillis() - CacheUtils.getLong(url) < 86400000L) {
            ThreadUtils.a(new ThreadUtils.a_2<List<RemoteLiveWallPaperGroup>>() {
                @Override
                public List<RemoteLiveWallPaperGroup> b() throws Exception {
                    String response = CacheUtils.getString(url);
                    RemoteResponse<List<RemoteLiveWallPaperGroup>> groupResponse = parseGroupResponse(RemoteWallPaperRepository.this, response);
                    List<RemoteLiveWallPaperGroup> d = groupResponse.getData();
                    if(d != null && d.size() > 0){
                        Collections.sort(d, (p1, p2) -> p1.getGroupIndex() - p2.getGroupIndex());
                    } else {
                        throw new Exception("data empty");
                    }
                    return groupResponse.getData();
                }

                @Override
                public void e(Throwable e) {
                    LogHelper.log(6, "RemoteWallPaperRepository", e.getMessage());
                    loadRemoteGroups();
                }

                @Override
                public void f(List<RemoteLiveWallPaperGroup> d) {
                    groups.postValue(d);
                    loadingFlag = false;
                }
            });
        } else {
            loadRemoteGroups();
        }
    }

    public static RemoteResponse<List<RemoteLiveWallPaperGroup>> parseGroupResponse(RemoteWallPaperRepository repository, String json){
        return (RemoteResponse<List<RemoteLiveWallPaperGroup>>) new i_2().c(json,new RemoteWallPaperListType(repository).type);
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
            encryptData = RsaEncryptor.encrypt(data,"" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postForm(
                "https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers",
                AnalyticsTracker.paramsOf("data", encryptData),
                new HttpUtil.PostResultListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogHelper.log(6, "RemoteWallPaperRepository", retryCount+" ---  error:" +e.getMessage());
                        if(retryCount >= maxRetries) {
                            groups.postValue(new ArrayList<RemoteLiveWallPaperGroup>());
                            loadingFlag = false;
                            retryCount = 0;
                        } else {
                            loadRemoteGroups();
                        }
                    }

                    @Override
                    public void onResponse2(String body) {
                        LogHelper.log(3, "RemoteWallPaperRepository", body);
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
                        retryCount = 0;
                    }
                }
        );
    }
}
