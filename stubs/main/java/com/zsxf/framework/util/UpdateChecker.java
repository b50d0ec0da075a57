// Stand-in for the maker's framework (not served by any registry here), written from its callers.
// Asks the back end for the latest version: a newer one gives a dialog that opens its download
// address; none, when asked by hand, says this is the latest.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.RequestBase;

import org.json.JSONObject;

import okhttp3.Call;

public class UpdateChecker {
    private final Activity activity;
    private final ReqVersion reqVersion;
    private final boolean manual;

    private UpdateChecker(Activity activity, ReqVersion reqVersion, boolean manual) {
        this.activity = activity;
        this.reqVersion = reqVersion;
        this.manual = manual;
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion reqVersion) {
        return new UpdateChecker(activity, reqVersion, false);
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion reqVersion, boolean manual) {
        return new UpdateChecker(activity, reqVersion, manual);
    }

    public void checkForUpdates() {
        RequestBase.post("version/latest", reqVersion, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (manual) {
                    Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject data = null;
                try {
                    data = new JSONObject(response).optJSONObject("data");
                } catch (Exception e) {
                    // no version given
                }
                if (data != null && compare(data.optString("versionName"), reqVersion.getAppCode()) > 0) {
                    String url = data.optString("downloadUrl");
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本 " + data.optString("versionName"))
                            .setMessage(data.optString("description"))
                            .setPositiveButton("立即更新", (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                            .setNegativeButton("以后再说", null)
                            .show();
                } else if (manual) {
                    Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Compares dotted version names part by part, as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
