/*
 * Shows three help texts with parts colored red, a QR image that opens full screen when tapped,
 * and a button that opens the evaluate dialog. initView colors the texts, wires the clicks and
 * calls getContactInfo with a config keyword. When the config service answers with at least one
 * entry, its value replaces img_url and is loaded into mQrcode with Glide. Later taps on the image
 * then open the fetched URL; until then the viewer uses the default URL.
 */
package com.evdatix.TK.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.evdatix.TK.R;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class FeedBackDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private SuperTextView mTofeedback;
    private LinearLayout mOne, mTwo, mThree;
    private TextView mTextOne, mTextTwo, mTextThree;
    private ImageView mQrcode;

    /**
     * Image the full-screen viewer opens; overwritten by the first config value getContactInfo
     * receives.
     */
    private String img_url = "https://cdn.example/hairstyle/20220815/be75f41658a44bd188975c00fe71c532.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        mTofeedback = findViewById(R.id.tofeedback);
        mTofeedback.setOnClickListener(this);

        mOne = findViewById(R.id.one);
        mTwo = findViewById(R.id.two);
        mThree = findViewById(R.id.three);

        // One span instance is applied to all three texts, so all three use the same red.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
        mTextOne = findViewById(R.id.one_text);
        mTextTwo = findViewById(R.id.two_text);
        mTextThree = findViewById(R.id.three_text);

        // The builders copy whatever text the layout defines, and the spans below use fixed
        // character offsets into it; a text shorter than a span's end makes setSpan throw
        // IndexOutOfBoundsException.
        SpannableStringBuilder oneStyle = new SpannableStringBuilder(mTextOne.getText().toString());
        SpannableStringBuilder twoStyle = new SpannableStringBuilder(mTextTwo.getText().toString());
        SpannableStringBuilder threeStyle = new SpannableStringBuilder(mTextThree.getText().toString());

        // End offsets are exclusive: characters 4 to 8 here, 4 to 12 in the second text and 10 to
        // 13 in the third.
        oneStyle.setSpan(foregroundColorSpan,4, 9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        twoStyle.setSpan(foregroundColorSpan,4, 13,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        threeStyle.setSpan(foregroundColorSpan,10, 14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextOne.setText(oneStyle);
        mTextTwo.setText(twoStyle);
        mTextThree.setText(threeStyle);

        mQrcode = findViewById(R.id.qrcode);
        mQrcode.setOnClickListener(this);

        // Fetches the QR image address from the config service; until it answers, mQrcode keeps
        // its layout image and img_url keeps its default.
        getContactInfo("app.qq_qrcode.img");

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.tofeedback:
                // Passes null as the dialog's second argument.
                EvaluateDialogUtil.showEvaluateDialog(this,null);

                break;
            case R.id.qrcode:
                // The viewer starts from mQrcode's on-screen view and shows img_url as it is at
                // tap time, using pl_qrcode as the loader's placeholder; its long-press listener
                // does nothing.
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asImageViewer(mQrcode, img_url, false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(R.mipmap.pl_qrcode),new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView popupView, int position) {

                            }
                        })
                        .show();
                break;
        }
    }

    private void getContactInfo(String keyword) {
        try {
            ReqConfig req = new ReqConfig();
            req.setAppId("TK");
            // Channel falls back to "huawei" when no "app_channel_no" preference is stored.
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.1.7");
            req.setKeyword(keyword);
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        ConfigBean resp = gson.fromJson(realResponse, ConfigBean.class);
                        if (resp != null) {
                            // Only the first config entry is used; a missing or empty list leaves
                            // the image and URL unchanged.
                            if (resp.getData() != null && resp.getData().size() > 0) {
                                img_url = resp.getData().get(0).getConfigValue();
                                // The on-screen image and img_url are set from the same value, so
                                // the thumbnail and the full-screen viewer show the same address.
                                Glide.with(FeedBackDetailActivity.this).load(resp.getData().get(0).getConfigValue()).placeholder(R.mipmap.pl_qrcode).into(mQrcode);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
