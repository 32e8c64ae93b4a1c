/*
 * Shows a membership purchase screen. It loads products from the server into a horizontal list,
 * lets the user pick a product and a payment method, then places an order and hands it to WeChat
 * or Alipay, refreshing the user's profile afterwards. The shared state is currentPosition and
 * payType: item clicks and show() set them, and toPay() reads them when the confirm button is
 * pressed. A product with signType 1 is a renewing product; it hides the WeChat option and
 * switches payType to 2 (Alipay). The InitPayConfig flags decide which payment buttons appear, and
 * getUserInfo() redraws the name, avatar and membership line after payment, after a returned
 * result and in onResume.
 */
package com.evdatix.TK.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.adapter.RechageProductDataAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.util.EmptyUtils;
import com.evdatix.TK.util.LoginUtils;
import com.evdatix.TK.util.RechangeUtil;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Log tag shared by every Log call in this screen.
     */
    private static final String TAG = "RechangeActivity";
    private Activity mActivity;
    private RecyclerView rechageRecView;
    private RechageProductDataAdapter rechageAdapter;
    private FrameLayout rechage_wxpay_btn;
    private FrameLayout rechage_alipay_btn;
    private TextView pay_confirm_btn;
    private TextView rechage_user_name;
    private TextView rechage_vip_desc;
    private final String userNameString = "开通会员服务";
    private final String vipDescString = "专享服务 会员特权";
    private final String vipDaysString = "会员到期时间还剩%s天";
    private ImageView rechage_user_head;
    private ImageView recharge_user_vip;
    private ImageView rechage_wxpay_img;
    private ImageView rechage_alipay_img;
    private TextView pay_price_type;
    private TextView pay_price;
    /**
     * Starts empty and is replaced wholesale by the server list in getProductDataList. Because the
     * field is reassigned rather than filled in place, the adapter is also handed the new data
     * through updateData; both must change together or clicks and the visible list disagree.
     */
    private List<RechageBean> rechageList = new ArrayList<RechageBean>();
    private LinearLayout pay_confirm;
    private PromptDialog promptDialog;
    //当前选中产品索引
    private int currentPosition = 0;
    //支付方式
    private int payType = 1;
    private Context mcontext;
    TextView dyTxt;
    /**
     * Format template filled in show() with the renewing product's getSingleAmount value, so the
     * single %s must stay.
     */
    private String renewal="体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";
    private ViewFlipper flipper;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Dialog used by toPay() to report a missing product list or a failure while building the
        // order.
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF,false);
        mcontext = this;
        this.mActivity = this;
        // WeChat registration happens here, before any later WXPayUtil.startPay call made from
        // toPay().
        WXPayUtil.registerApp(this);
        flipper = findViewById(R.id.flipper);
        // The flipper starts hidden and is passed to SuccOrderUtils along with a first-page
        // request for 20 orders. Whether it is filled or shown again is left to that call.
        flipper.setVisibility(View.GONE);
        ReqOrderBean req = new ReqOrderBean();
        req.setAppId("TK");
        req.setPageIndex("1");
        req.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(req,mcontext,flipper);
        // Records under the "from" key in shared preferences that this screen was the latest one
        // opened.
        SPUtils.getInstance().put("from","RechangeActivity");
        initView();
    }
    /**
     * Binds views and wires listeners in a fixed order. The product request is fired first; the
     * header is then drawn from cached login state; next the payment buttons are narrowed to the
     * configured methods; the agreement links are attached last.
     */
    private void initView(){
        dyTxt = findViewById(R.id.dy_txt);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);

        rechageRecView = findViewById(R.id.rechage_rec_view);
        //设置布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
        // The adapter is built over the still-empty list; rows appear only once the product
        // response arrives.
        rechageAdapter = new RechageProductDataAdapter(this,rechageList);
        rechageRecView.setLayoutManager(layoutManager);
        rechageRecView.setAdapter(rechageAdapter);

        // Asynchronous: this returns at once, and until the response lands rechageList is empty,
        // so the bounds check in the click listener makes early clicks do nothing.
        getProductDataList();


       rechageAdapter.setOnItemClickListener(new RechageProductDataAdapter.OnItemClickListener(){
           @Override
           public void onItemClick(int position) {
               try {
                   // Positions outside the current list are ignored, so a click racing a list
                   // replacement cannot index past the end.
                   if(position>=0 && position<rechageList.size()) {
                       show(position);
                       currentPosition = position;
                       RechageBean rechageBean = rechageList.get(position);
                       updatePriceDesc(rechageBean);
                       // getSignType is a nullable Integer, so it is null-checked before the
                       // comparison; a null sign type is treated like a one-time product.
                       if(rechageBean.getSignType() != null && rechageBean.getSignType() == 1){
                           //连续产品,无微信支付
                           rechage_wxpay_btn.setVisibility(View.GONE);
                           // If Alipay is not initialised either, payType is left as it was.
                           if(InitPayConfig.ALI_INIT_FLAG) {
                               payType = 2;
                               updatePayBtnCss(payType);
                           }
                       }else if(InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                           rechage_wxpay_btn.setVisibility(View.VISIBLE);
                       }
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
       });

        // These lookups come after the item listener is registered, but that listener only runs on
        // later clicks, by which time the fields are set.
        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);
        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);
        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price_type = findViewById(R.id.pay_price_type);
        pay_price = findViewById(R.id.pay_price);


        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);


        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);
        rechage_user_head = findViewById(R.id.rechage_user_head);
        recharge_user_vip = findViewById(R.id.recharge_user_vip);

        // The header here comes from cached login data only; onResume follows with a server
        // refresh through getUserInfo().
        if(ResponseUtils.isLogin()){
            //已登录
            rechage_user_name.setText(ResponseUtils.getUserName());
            if(StringUtils.isEmpty(ResponseUtils.getUserAvatar())){
                Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            }else{
                Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(rechage_user_head);
            }
           if(ResponseUtils.isVipUser()){
               // Fills the days left from ResponseUtils.getExpiresDateDays, e.g. "12" gives the
               // twelve-days-remaining message.
               rechage_vip_desc.setText(String.format(vipDaysString, ResponseUtils.getExpiresDateDays()));
               Glide.with(mcontext).load(R.mipmap.vip_s).into(recharge_user_vip);
           }
        }else{
            //未登录
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
        }

        //支付方式按可用配置显示
        if(!InitPayConfig.WX_INIT_FLAG && !InitPayConfig.WX_H5_INIT_FLAG) {
            rechage_wxpay_btn.setVisibility(View.GONE);
            if(InitPayConfig.ALI_INIT_FLAG) {
                payType = 2;
                updatePayBtnCss(payType);
            }
        }
        // Mirror of the check above. With Alipay off and a WeChat variant on, the Alipay button is
        // hidden and payType 1 is highlighted.
        if(!InitPayConfig.ALI_INIT_FLAG) {
            rechage_alipay_btn.setVisibility(View.GONE);
            if(InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                payType = 1;
                updatePayBtnCss(payType);
            }
        }
        initDy();
    }

    /**
     * Attaches the four agreement links. The renewal and membership links read their URL from
     * shared preferences, falling back to a fixed address when the stored value is empty. The
     * privacy and user agreement links pass only a configuration key through toIntent().
     */
    private void initDy() {
        // btn_dy is only made visible by show() for renewing products, so this link is reachable
        // only then.
        findViewById(R.id.btn_dy).setOnClickListener(v->{
            String urlString = SPUtils.getInstance().getString("app.renewal.agreement");
            if(StringUtils.isEmpty(urlString)){
                urlString = "https://docs.example/doc/renewal-agreement";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url",urlString );
            intent.putExtra("title", "自动续费协议");
            startActivity(intent);
        });
        findViewById(R.id.vip_privacy).setOnClickListener(v->{
            String url = SPUtils.getInstance().getString("app.vip.service.protocol");
            if(StringUtils.isEmpty(url)){
                url = "https://docs.example/doc/vip-service-protocol";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
        findViewById(R.id.privacy).setOnClickListener(v->{
            toIntent("隐私政策","app.privacy.url");
        });
        findViewById(R.id.agreement).setOnClickListener(v->{
            toIntent("用户协议","app.protocol.url");
        });
    }

    /**
     * Sends the configuration key instead of a URL, leaving WebViewActivity to resolve the address
     * from that key.
     */
    private void toIntent(String title,String configKey){

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("configKey",configKey);
        intent.putExtra("title", title);
        startActivity(intent);
    }
    /**
     * Redraws the payment area for the product at position, which the caller must have
     * bounds-checked. It clears the agreement checkbox on every call, so the user has to agree
     * again after each product change. A renewing product shows the renewal link and price text;
     * any other product shows the membership protocol link instead.
     */
    private void show(int position){
        ((CheckBox)findViewById(R.id.ys_check)).setChecked(false);
       // No bounds check here; both callers pass an index already known to be inside rechageList.
       RechageBean bean =  rechageList.get(position);
        // Renewing products can only be paid with Alipay, so WeChat is hidden and payType is
        // forced to 2 whatever the Alipay flag says.
        if(bean.getSignType() != null && bean.getSignType()==1){
            findViewById(R.id.rechage_wxpay_btn).setVisibility(View.GONE);
            findViewById(R.id.btn_dy).setVisibility(View.VISIBLE);
            findViewById(R.id.vip_privacy).setVisibility(View.GONE);
            payType = 2;
            updatePayBtnCss(payType);
            dyTxt.setVisibility(View.VISIBLE);
            // Example: a getSingleAmount of 15 puts 15 into the template's %s, giving a per-month
            // price of 15 in the renewal notice.
            dyTxt.setText(String.format(renewal,bean.getSingleAmount()));
        }else {
            // WeChat is shown and chosen only when it is initialised; otherwise payType stays.
            if(InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                findViewById(R.id.rechage_wxpay_btn).setVisibility(View.VISIBLE);
                payType = 1;
            }
            findViewById(R.id.btn_dy).setVisibility(View.GONE);
            findViewById(R.id.vip_privacy).setVisibility(View.VISIBLE);
            // Runs even when the WeChat branch was skipped, so a payType of 2 left by a previous
            // renewing product stays highlighted.
            updatePayBtnCss(payType);
            dyTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The payment buttons set payType and the highlight separately, because updatePayBtnCss
        // only draws and never stores the choice.
        switch (v.getId()){
            case R.id.iv_back:
                //返回键
                supportFinishAfterTransition();
                break;
            case R.id.rechage_wxpay_btn:
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.pay_confirm_btn:
                // Paying is blocked until the agreement box is ticked. show() clears the box on
                // each product change, so a change of product requires ticking it again.
                boolean check = ((CheckBox)findViewById(R.id.ys_check)).isChecked();
                if(!check){
                    ToastUtils.showShort("请阅读并同意协议后操作！");
                    return;
                }
                //确认支付
                toPay(payType);
                break;
            case R.id.rechage_alipay_btn:
                updatePayBtnCss(2);
                payType = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed(){
        supportFinishAfterTransition();
    }

    /**
     * Draws only the selection marks: select_s on the chosen method and select_s1 on the other.
     * Any value other than 1 or 2 falls through to the WeChat-selected look. Callers are
     * responsible for storing payType themselves.
     */
    private void updatePayBtnCss(int paytype){

        if(paytype == 1){
            Glide.with(this).load(R.mipmap.select_s).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.select_s1).into(rechage_alipay_img);
        }else if(paytype == 2){
            Glide.with(this).load(R.mipmap.select_s).into(rechage_alipay_img);
            Glide.with(this).load(R.mipmap.select_s1).into(rechage_wxpay_img);
        }else{
            Glide.with(this).load(R.mipmap.select_s).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.select_s1).into(rechage_alipay_img);
        }
    }

    /**
     * Requests the product list. On a successful response with at least one product it replaces
     * rechageList, shows the first product's price, refreshes the adapter and preselects index 0
     * through show(). Network errors are only logged, so the list stays as it was.
     */
    public void getProductDataList(){
        try{
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setUseType("0");
            reqRechageBean.setProductCode("TK_ALL");
            reqRechageBean.setAppId("TK");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG,"网络错误:"+e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                   Log.d(TAG,"h返回:"+response);
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // the Gson parse.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(resp)){
                        RespRechageBean bean =  new Gson().fromJson(resp,RespRechageBean.class);
                        // A missing or empty data array leaves the previous list and the whole UI
                        // untouched.
                        if(bean.getData() != null && bean.getData().size()>0){
                            rechageList =  bean.getData();
                            RechageBean rechageBean = rechageList.get(0);
                            updatePriceDesc(rechageBean);
                            rechageAdapter.updateData(bean.getData());
                            show(0);
                        }
                    }
                }
            });
        }catch(Exception e){
            Log.e(TAG,"h返回:"+e);
        }
    }
    private void updatePriceDesc(RechageBean rechageBean){
        // The sale price is truncated to an int before display, e.g. 19.9 shows as "19".
        pay_price.setText(String.valueOf((int)rechageBean.getSalePrice()));
        // The label is whatever RechangeUtil.setProductType returns for this product's type.
        pay_price_type.setText(RechangeUtil.setProductType(rechageBean.getProductType()));
    }

    /**
     * Places an order for the product at currentPosition using the given payment type. A
     * logged-out user is sent to the login flow instead. The order response is parsed twice: first
     * as RespCommon to check that the code is "0", then as RespOrderBean for the payment data. The
     * try block only covers building and sending the request, since the callback runs later.
     */
    private void toPay(int paytype){
        try{
            if(ResponseUtils.isLogin()){
               //已登录
                if(rechageList == null || rechageList.size() == 0){
                    promptDialog.showError("获取不到支付产品");
                    return;
                }
                // An out-of-range position returns silently with no message.
                if(currentPosition<0 || currentPosition>=rechageList.size()){
                    return;
                }
                RechageBean rechageBean = rechageList.get(currentPosition);
                //下单
                ReqOrderBean reqOrderBean = new ReqOrderBean();
                reqOrderBean.setPayType(paytype);
                reqOrderBean.setProductId(rechageBean.getProductId());
                reqOrderBean.setAppId("TK");
                reqOrderBean.setToken(ResponseUtils.getUserToken());
                // The channel number comes from shared preferences, with a fixed fallback when no
                // channel is stored.
                reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));

                RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG,"getPrepayId error====="+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String orderString = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG,"getPrepayId success====="+orderString);
                        if(EmptyUtils.isNotEmpty(orderString)){
                            RespCommon common = new Gson().fromJson(orderString,RespCommon.class);
                            // Only code "0" counts as an accepted order; any other code, or an
                            // empty body, ends in the retry toast.
                            if(common!=null && "0".equals(common.getCode())){
                                RespOrderBean bean =  new Gson().fromJson(orderString,RespOrderBean.class);
                                if(paytype == 1){
                                    //wxpay支付
                                    if(!StringUtils.isTrimEmpty(bean.getData().getMwebUrl())){
                                        Intent intent = new Intent(mActivity, PayWebBaseActivity.class);
                                        intent.putExtra("appId", "TK");
                                        intent.putExtra("title", "正在支付...");
                                        intent.putExtra("url", bean.getData().getMwebUrl());
                                        intent.putExtra("outTradeNo",bean.getData().getOutTradeNo());
                                        intent.putExtra("domain",bean.getData().getPayDomain());
                                        intent.putExtra("requestCode", 2184);
                                        intent.putExtra("resultKey", "resultKey");
                                        startActivityForResult(intent,2184);
                                    }else {
                                        WXPayUtil.startPay(bean,rechageBean);
                                    }
                                    // Called right after the payment is started, without waiting
                                    // for its outcome. The 2184 result and onResume fetch the
                                    // profile again later.
                                    getUserInfo();
                                }else if(paytype == 2){
                                    // The listener reacts to the Alipay outcome. On success it
                                    // reports the prepay id back through notifyOrder, updates the
                                    // login state and then reloads the profile; on failure it only
                                    // shows a toast.
                                    AlipayUtils aliUtils = new AlipayUtils(RechargeActivity.this, new NotifyListener() {
                                        @Override
                                        public void success(Object data) {
                                            AlipayUtils.notifyOrder(bean.getData().getPrepayid());
                                            ResponseUtils.updateLogin();
                                            Toast.makeText(mcontext,"支付成功",Toast.LENGTH_SHORT).show();
                                            //成功后
                                            getUserInfo();
                                        }

                                        @Override
                                        public void error(Object data) {
                                            //失败
                                            Toast.makeText(mcontext,"支付失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    aliUtils.startPay(bean,rechageBean);
                                }
                            }else {
                                Toast.makeText(mcontext,"支付异常,请稍微重试",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(mcontext,"支付异常,请稍微重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else{
                //未登录
                LoginUtils loginUtils = new LoginUtils(RechargeActivity.this);
                // Starts the login flow; the profile is refreshed when this screen resumes or
                // returns with a result.
                loginUtils.authLogin();
            }
        }catch(Exception e){
            e.printStackTrace();
            // Catches failures while building or sending the order; exceptions inside the callback
            // happen later and are not caught here.
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    /**
     * Every result is forwarded to UMShareAPI first. Request code 2457 with a non-empty resultKey
     * stores that value as the user token and reloads the profile. Request code 2184, from the
     * payment page, reloads the profile whenever it returns data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2457){
            try {
                if(data != null){
                    String resultKey = data.getStringExtra("resultKey");
                    if(!StringUtils.isEmpty(resultKey)){
                        ResponseUtils.setUserToken(resultKey);
                        getUserInfo();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(requestCode == 2184){
            try {
                if(data != null){
                    getUserInfo();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the profile when a login exists. It writes the name, avatar, user type and end date
     * into ResponseUtils and then redraws the header from that data. When logged out it does
     * nothing, and network errors keep the current display.
     */
    private void getUserInfo(){
        try{
            if(ResponseUtils.isLogin()){
                //当前已登录的用户
                ReqUser user = new ReqUser();
                user.setAppId("TK");
                user.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(user, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error while fetching the profile keeps the session.
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,"getUserInfo resp:"+response);
                        String userInfo = ResponseBaseUtils.getRealResponse(response);
                        if(ResponseUtils.isSuccess( userInfo)) {
                            RespUserInfoBean resp = new Gson().fromJson(userInfo, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo respUserInfo = resp.getData();
                            // The on-screen name is set from the response directly, while the
                            // other fields are first stored so that later calls to
                            // getExpiresDateDays see the new end date.
                            rechage_user_name.setText(respUserInfo.getUserName());
                            ResponseUtils.setUserName(respUserInfo.getUserName());
                            ResponseUtils.setUserAvatar(respUserInfo.getAvatar());
                            ResponseUtils.setUserType(respUserInfo.getUserType());
                            ResponseUtils.setExpiresDate(respUserInfo.getEndDate());
                            if (StringUtils.isEmpty(respUserInfo.getAvatar())) {
                                Glide.with(mcontext).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
                            }else{
                                Glide.with(mcontext).load(respUserInfo.getAvatar()).fitCenter().into(rechage_user_head);
                            }
                            // User type "1" marks a member; any other value resets the description
                            // and shows the non-member badge.
                            if("1".equals(respUserInfo.getUserType())){
                                // Computed from the end date stored just above, so it reflects
                                // this response.
                                String days = ResponseUtils.getExpiresDateDays();
                                Log.e(TAG,"会员时长"+days);
                                int i = Integer.parseInt(days);
                                // Example: "4000" days passes the 3650 threshold and shows the
                                // permanent-member text, while "30" fills the remaining-days
                                // template.
                                if(i >= 3650){
                                    rechage_vip_desc.setText("尊敬的永久会员");
                                }else{
                                    rechage_vip_desc.setText(String.format(vipDaysString, days));
                                }
                                Glide.with(mcontext).load(R.mipmap.vip_s).into(recharge_user_vip);
                            }else{
                                rechage_vip_desc.setText(vipDescString);
                                Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onResume ---");
        if(ResponseUtils.isLogin()){
            //刷新用户数据
            getUserInfo();
        }else{
            if(rechage_user_name != null){
                rechage_user_name.setText("请登录账号");
            }
            if(rechage_user_head != null){
                Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            }
            if(recharge_user_vip != null){
                Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
            }
        }
        // super.onResume runs after the refresh has been started, since the profile request is
        // asynchronous.
        super.onResume();
    }

}
