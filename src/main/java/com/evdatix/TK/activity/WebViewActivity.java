/*
 * Shows a web page under a titled top bar. initView loads the "url" extra directly; when that is
 * empty, getWebViewUrl fetches the page address from the config service by the "configKey" extra
 * and loads it in its callback. setData attaches an AgentWeb view whose WebViewClient passes
 * everything through except SSL errors. Both the back icon and system back first step back in web
 * history and finish only when there is no history.
 */
package com.evdatix.TK.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.just.agentweb.core.AgentWeb;
import com.evdatix.TK.R;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Web页 启动器
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = WebViewActivity.class.getSimpleName();
    private TextView titleView;
    private ImageView ivBack;
    private LinearLayout layout;
    private AgentWeb agentWeb;
    private String from;
    private ArrayList<String> listimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        listimg = new ArrayList<>();
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        layout = findViewById(R.id.layout);
        titleView = findViewById(R.id.web_view_title);
        from = getIntent().getStringExtra("from");
        try {
            String title = getIntent().getStringExtra("title");
            String webUrl = getIntent().getStringExtra("url");
            // An empty title leaves the layout's default text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // A non-empty url takes priority. configKey is read only otherwise, and it is null if
            // neither extra was sent.
            if (EmptyUtils.isNotEmpty(webUrl)) {
                setData(webUrl);
            } else {
                getWebViewUrl(getIntent().getStringExtra("configKey"));
            }
        } catch (Exception e) {
            // Exceptions from reading the extras or starting the load are printed, and the page
            // area stays empty.
            e.printStackTrace();
        }
    }

    private void setData(String webUrl) {
        // The web view fills the layout. Each call builds a new AgentWeb and replaces the stored reference.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready()
                .go(webUrl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // agentWeb stays null until a URL has been loaded, for example while the config
                // request is pending, and then the icon finishes at once. Otherwise back()
                // returning false means there is no history, and the activity finishes.
                if (agentWeb != null) {
                    if (!agentWeb.back()) {
                        supportFinishAfterTransition();
                    }
                } else {
                    supportFinishAfterTransition();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Apart from the SSL callback, every override just calls the default implementation.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuse pages whose certificate cannot be verified
            handler.cancel();
        }
    };

    @Override
    public void onBackPressed() {
        // Follows the same back rule as the back icon.
        if (agentWeb != null) {
            if (!agentWeb.back()) {
                supportFinishAfterTransition();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    private void getWebViewUrl(String keyword) {
        try {

            // The channel falls back to a fixed name when app_channel_no is unset. No token or
            // device number is sent here.
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("TK");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.1.7");
            reqConfig.setKeyword(keyword);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply is parsed without a success check. Only a non-empty data list
                    // loads its first value as the URL, so errors or empty data leave the page
                    // blank.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp:" + resp);
                    ConfigBean configBean = new Gson().fromJson(resp, ConfigBean.class);
                    if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                        String value = configBean.getData().get(0).getConfigValue();
                        setData(value);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
