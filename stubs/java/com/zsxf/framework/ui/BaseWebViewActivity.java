// Stand-in for the maker's SDK (com.zsxf.framework): a web page whose URL is the remote config value of the
// "configKey" extra, asked of the server replacement (stubs/server).
package com.zsxf.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class BaseWebViewActivity extends Activity {
    private static final String TAG = "BaseWebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        root.addView(title);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        ReqConfig req = new ReqConfig();
        req.setAppId(getIntent().getStringExtra("appId"));
        req.setAppCode(getIntent().getStringExtra("appVersion"));
        req.setChannelNumber(getIntent().getStringExtra("channelNo"));
        req.setKeyword(getIntent().getStringExtra("configKey"));
        RequestConfig.getData(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "getData error: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ConfigBean bean = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), ConfigBean.class);
                if (bean.getData() != null && !bean.getData().isEmpty()) {
                    webView.loadUrl(bean.getData().get(0).getConfigValue());
                } else {
                    Log.e(TAG, "no page for " + getIntent().getStringExtra("configKey"));
                }
            }
        });
    }
}
