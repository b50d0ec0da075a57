// Stand-in for the maker's framework (not served by any registry here), written from its callers.
// Requests are JSON posted to the back end, whose address is the setting "zsxf.server.url";
// answers come back on the main thread.
package com.zsxf.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestBase {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static String baseUrl() {
        return System.getProperty("zsxf.server.url", "http://127.0.0.1:8090/");
    }

    /** The callback may be null when the answer is not wanted. */
    public static void post(String path, Object body, StringCallback callback) {
        Request request = new Request.Builder()
                .url(baseUrl() + path)
                .post(RequestBody.create(new Gson().toJson(body), JSON))
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (callback != null) {
                    main.post(() -> callback.onResponse(text, 0));
                }
            }
        });
    }
}
