// Stand-in for the maker's SDK (com.zsxf.framework): the wire format shared with the server replacement
// (stubs/server): each request is posted as JSON, each reply comes back as Base64 of its JSON.
package com.zsxf.framework.bean;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResponseBaseUtils {
    private static final String TAG = "ResponseBaseUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getRealResponse(String response) {
        return new String(Base64.decode(response, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Posts req as JSON to {base}/{path}; the callback runs on the main thread with id 0. */
    public static void post(String path, Object req, StringCallback callback) {
        String url = System.getProperty("zsxf.base.url", "http://127.0.0.1:8866") + "/" + path;
        Log.d(TAG, "post " + url);
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(req))).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    String body = r.body().string();
                    main.post(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
