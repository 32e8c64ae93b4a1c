/*
 * Shows a bottom sheet that loads the price of the product given by codeId as soon as it is
 * created, lets the user pick one of two payment types, and on confirm requests an order and hands
 * it to a payment web page, the WeChat pay utility or the Alipay utility. The radio listener
 * writes type, and the product response writes rechageBean; toPay and its callback read both. The
 * product reply must therefore arrive before the confirm button is pressed. The result of the
 * order request goes back through PayListener, and an Alipay success is also posted on EventBus.
 */
package com.evdatix.TK.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.evdatix.TK.App;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.RechargeActivity;
import com.evdatix.TK.bean.MessageEvent;
import com.evdatix.TK.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PayFragment extends BottomPopupView implements View.OnClickListener {
    private final String TAG = "PayFragment";
    private Context context;
    private Activity activity;
    private LinearLayout mMemberContainerPremium;
    private RadioGroup mRadioGroupPay;
    private TextView mPricePay;
    /**
     * Payment type sent with the order: 2 when the Alipay button is checked, otherwise 1; it stays
     * 1 until the user changes the selection.
     */
    private int type = 1;  //1、微信支付 2支付宝
    private TextView mPayBtnConfirm, mClosePay;
    /**
     * First product from the product-info reply; it stays null until that reply succeeds with a
     * non-empty list.
     */
    private RechageBean rechageBean;
    private PayListener payListener;
    private String codeId;

    /**
     * Only stores its arguments, because the views do not exist yet; activity is used to start
     * other screens and for results, and context goes to the popup base.
     */
    public PayFragment(Activity activity, Context context, String codeId, PayListener payListener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.payListener = payListener;
        this.codeId = codeId;

    }

    private void initView() {
        mRadioGroupPay = findViewById(R.id.pay_radioGroup);
        mPricePay = findViewById(R.id.pay_price);
        mPayBtnConfirm = findViewById(R.id.confirm_pay_btn);
        mPayBtnConfirm.setOnClickListener(this);
        mRadioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                RadioButton rb = radioGroup.findViewById(checkId);
                // The checked button's text must match this label exactly, leading spaces
                // included; any other text, including a changed label, falls back to type 1.
                if ("    支付宝支付".equals(rb.getText().toString())) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
        });
        // The price request is sent while the views are being bound, so mPricePay is already
        // assigned when the reply fills it in.
        getProductDataList(codeId);
        mMemberContainerPremium = findViewById(R.id.premium_member_container);
        mMemberContainerPremium.setOnClickListener(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView has to run after super.onCreate, because findViewById only finds views once the
        // layout from getImplLayoutId has been inflated.
        initView();
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the screen height, e.g. a 2000 px screen gives (int)(2000 *
        // 0.85) = 1700 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_pay_btn:
                toPay();
                break;
            case R.id.premium_member_container:
                // The listener is told first, then RechargeActivity is opened from the host
                // activity; the popup itself is not dismissed here.
                payListener.toRecharge();
                activity.startActivity(new Intent(activity, RechargeActivity.class));
                break;
        }

    }


    //商品数据
    public void getProductDataList(String productCode) {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            // The product request always carries use type "3" and app id "TK"; only the product
            // code varies.
            reqRechageBean.setUseType("3");
            reqRechageBean.setProductCode(productCode);
            reqRechageBean.setAppId("TK");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                // On an error the callback does nothing, so the price label keeps its layout text
                // and rechageBean stays null.
                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespRechageBean respRechageBean = new Gson().fromJson(response, RespRechageBean.class);
                        // Only the first product is used. The label is built as "总计：￥" + salePrice
                        // + "/年", e.g. a sale price of 98 shows "总计：￥98/年".
                        if (respRechageBean.getData() != null && respRechageBean.getData().size() > 0) {
                            if (respRechageBean.getData() != null) {
                                rechageBean = respRechageBean.getData().get(0);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("总计：");
                                stringBuilder.append("￥");
                                stringBuilder.append(respRechageBean.getData().get(0).getSalePrice());
                                stringBuilder.append("/年");
                                mPricePay.setText(stringBuilder.toString());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }


    private void toPay() {
        try {
            // If the user is not logged in, confirming does nothing and shows nothing.
            if (ResponseUtils.isLogin()) {
                ReqOrderBean req = new ReqOrderBean();
                req.setPayType(type);
                // If the product reply has not arrived, rechageBean is null, so this throws; the
                // catch below then shows the failure toast and no order is sent.
                req.setProductId(rechageBean.getProductId());
                req.setAppId("TK");
                req.setToken(ResponseUtils.getUserToken());
                // The channel number comes from SPUtils under "app_channel_no", with a fixed
                // default when nothing is stored.
                req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
                RequestGetOrderInfo.getData(req, new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception error, int i) {
                        Log.e(TAG, "getPrepayId error=====" + error.getMessage());
                        payListener.error(error.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int i) {
                        // success() fires for every response that reaches this callback, before
                        // the body is unwrapped or its code checked; only transport failures go to
                        // error().
                        payListener.success();
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            // The reply is parsed twice: first as RespCommon to check that the
                            // code is "0", then as RespOrderBean to read the payment fields.
                            RespCommon common = new Gson().fromJson("" + realResponse, RespCommon.class);
                            if (common != null && "0".equals(common.getCode())) {
                                final RespOrderBean orderBean = new Gson().fromJson("" + realResponse, RespOrderBean.class);
                                if (type == 1) {
                                    // For type 1, a non-blank mweb URL opens the payment web page,
                                    // and its result comes back to the host activity's
                                    // onActivityResult under request code 1911; without a URL the
                                    // order goes to the WeChat utility together with the product.
                                    if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                        Intent intent = new Intent(activity, PayWebBaseActivity.class);
                                        intent.putExtra("appId", "TK");
                                        intent.putExtra("title", "正在支付...");
                                        intent.putExtra("url", orderBean.getData().getMwebUrl());
                                        intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                        intent.putExtra("domain", orderBean.getData().getPayDomain());
                                        intent.putExtra("requestCode", 1911);
                                        intent.putExtra("resultKey", "resultKey");
                                        activity.startActivityForResult(intent, 1911);
                                    } else {
                                        WXPayUtil.startPay(orderBean, rechageBean);
                                    }
                                } else if (type == 2) {
                                    // For type 2, Alipay success tells the server the prepay id,
                                    // shows a toast and posts a "paySuccess" MessageEvent for
                                    // other screens; failure only shows a toast.
                                    AlipayUtils alipayUtils = new AlipayUtils(activity, new NotifyListener() {
                                        @Override
                                        public void success(Object data) {
                                            AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                            Toast.makeText(App.getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                            EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
                                        }

                                        @Override
                                        public void error(Object data) {
                                            Toast.makeText(App.getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    alipayUtils.startPay(orderBean, rechageBean);
                                }
                            } else {
                                // A successful reply whose code is not "0" shows the server's own
                                // message.
                                Toast.makeText(App.getContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(App.getContext(), "支付异常,请稍微重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "支付失败，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * success and error report the outcome of the order request, not of the payment itself;
     * toRecharge is called just before the recharge screen opens.
     */
    public interface PayListener {
        void success();

        void error(String msg);

        void toRecharge();

    }
}
