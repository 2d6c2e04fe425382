package app.livewallpaper.store;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fire-and-forget form POST helper built on OkHttp.
 */
public class HttpUtil {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YuRddzEdsvc60=3403.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=1945.0");
        Log.d("UnusedCode", "m_cc_YuRddzEdsvc701=1760.0");
    }

    public interface PostResultListener {
        void onError(Request request, Exception ex);
        void onSuccess(String resp);
    }

    public static class PostCallback implements Callback {
        public Request request;
        public PostResultListener listener;

        public PostCallback(Request req, PostResultListener lis) {
            request = req;
            listener = lis;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if(null != listener) {
                listener.onError(request, e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            if(null != listener) {
                try {
                    listener.onSuccess(response.body().string());
                }catch(Exception e) {
                    listener.onError(response.request(), e);
                }
            }
        }
    }

    /**
     * Each map entry becomes one url-encoded form field. A new
     * client with 15 second timeouts is built per call. enqueue returns immediately, and the
     * listener is called on an OkHttp background thread.
     */
    public static void postForm(String url, Map<String, String> formFields, PostResultListener listener) {

        Request.Builder rb = new Request.Builder()
                .url(url);
        FormBody.Builder fb = new FormBody.Builder();
        for(Map.Entry<String, String> en: formFields.entrySet()) {
            // A null value (a failed encryption) is still posted, as an empty field.
            fb.add(en.getKey(), en.getValue() == null ? "" : en.getValue());
        }
        Request rq = rb.post(fb.build()).build();


        OkHttpClient cli = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(15, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                .build();

        cli.newCall(rq).enqueue(new PostCallback(rq, listener));
    }
}
