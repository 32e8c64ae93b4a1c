// Stand-in for the maker's SDK (com.zsxf.framework): asks the server replacement (stubs/server) for the latest
// version and offers it when it is newer than the running one.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqVersion;

import okhttp3.Call;

public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private final Activity activity;
    private final ReqVersion version;
    private final boolean manual;

    private UpdateChecker(Activity activity, ReqVersion version, boolean manual) {
        this.activity = activity;
        this.version = version;
        this.manual = manual;
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion version) {
        return new UpdateChecker(activity, version, false);
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion version, boolean manual) {
        return new UpdateChecker(activity, version, manual);
    }

    public void checkForUpdates() {
        ResponseBaseUtils.post("UpdateChecker/checkForUpdates", version, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "checkForUpdates error: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject json = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), JsonObject.class);
                JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
                if (data != null && compare(data.get("versionName").getAsString(), version.getAppCode()) > 0) {
                    String url = data.has("url") ? data.get("url").getAsString() : "";
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本 " + data.get("versionName").getAsString())
                            .setMessage(data.has("content") ? data.get("content").getAsString() : "")
                            .setPositiveButton("立即更新", (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                            .setNegativeButton("以后再说", null)
                            .show();
                } else if (manual) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Compares dotted version numbers part by part, e.g. "1.2.10" > "1.2.9". */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
