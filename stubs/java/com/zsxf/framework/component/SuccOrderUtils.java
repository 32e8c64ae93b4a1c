// Stand-in for the maker's SDK (com.zsxf.framework): fills a ViewFlipper with the recent orders that the server
// replacement (stubs/server) reports.
package com.zsxf.framework.component;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;

import okhttp3.Call;

public class SuccOrderUtils {
    private static final String TAG = "SuccOrderUtils";

    public static void getSuccOrderList(ReqOrderBean req, Context context, ViewFlipper flipper) {
        ResponseBaseUtils.post("SuccOrderUtils/getSuccOrderList", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "getSuccOrderList error: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject json = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), JsonObject.class);
                if (!json.has("rows")) {
                    return;
                }
                for (JsonElement row : json.getAsJsonArray("rows")) {
                    JsonObject order = row.getAsJsonObject();
                    TextView text = new TextView(context);
                    text.setText(order.get("name").getAsString() + " 购买了 " + order.get("productName").getAsString()
                            + "  " + order.get("createTime").getAsString());
                    flipper.addView(text);
                }
                if (flipper.getChildCount() > 1) {
                    flipper.startFlipping();
                }
            }
        });
    }
}
