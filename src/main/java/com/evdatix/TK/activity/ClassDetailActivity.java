/*
 * Shows a course screen with a video player above a two-tab pager (details and episode list), and
 * decides whether playback starts or a purchase is asked for. onCreate reads the intent extras,
 * which also starts a product-price request; its callback fills the price labels and chains to
 * getUserFunction, which sets the static endDate expiry and calls Upload to show or hide the buy
 * bar. The episode-list fragment calls updateVideoInfo, which stores the episode list and
 * position, restores saved progress from DBUtil, and sets either a direct link or a URL that
 * UpDateUrl resolves asynchronously. Player pause and completion write progress records back, and
 * "paySuccess" EventBus events refresh the entitlement state.
 */
package com.evdatix.TK.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.coorchice.library.SuperTextView;
import xyz.doikki.videoplayer.player.VideoView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.evdatix.TK.R;
import com.evdatix.TK.adapter.ClassDetailAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.MessageEvent;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.config.InitAdConfig;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.fragment.ClassListFragment;
import com.evdatix.TK.fragment.DetailFragment;
import com.evdatix.TK.util.DBUtil;
import com.evdatix.TK.util.EmptyUtils;
import com.evdatix.TK.util.LoginUtils;
import com.evdatix.TK.util.RechangeUtil;
import com.evdatix.TK.view.PayDialog;
import xyz.doikki.videocontroller.StandardVideoController;
import com.evdatix.TK.widget.NestedViewPager;
import com.evdatix.TK.widget.XCollapsingToolbarLayout;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.request.bilibili.BilibiliCallBackListener;
import com.zsxf.framework.request.bilibili.RequestBilibili;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that owns the player, the pager and the payment gate. The scrim listener is implemented,
 * but its callback does nothing.
 */
public class ClassDetailActivity extends AppCompatActivity implements View.OnClickListener,
        XCollapsingToolbarLayout.OnScrimsListener  {
    /**
     * Tab titles in the same order as mFragments; getPageTitle indexes this array directly, so
     * both must hold two entries.
     */
    private final String[] mTitles = {
            "课程详情", "课程分集"
    };
    private SlidingTabLayout tabLayout_7;
    private MyPagerAdapter mAdapter;
    private NestedViewPager vp;
    private ImageView ivBack;
    private VideoView dkPlayer;
    private ImageView currVideoImg,mPicAvd;
    private TextView currVideoTitle,currVideoViews;
    private RelativeLayout videoContainer;
    private ImageView icPlayBtn;
    private View mybar;
    private String TAG = "ClassDetailActivity";
    /**
     * Filled by initParams from intent extras; initTab reads its source item description and
     * initData reads its title, so initParams must run first.
     */
    private IntentParamsBean paramsBean = new IntentParamsBean();
    private Context context;
    private Activity activity;
    /**
     * Taken from intent extras; priceCode is reused for the product request, the user-function
     * request and PayDialog.
     */
    private String itemId,priceTags,priceCode,img,title;
    private PayDialog payDialog;
    /**
     * Replaced by each successful product response; only the first entry drives the price labels.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private SuperTextView mPayDetail;
    private RechageBean rechageBean;
    private TextView mPayTitleDetail;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private boolean isAd = false;
    private String freeId;
    /**
     * Episodes handed over by updateVideoInfo, indexed by currentPosition. It starts as an empty
     * list, so onDestroy's size check and the freeId loop in onClick work before any episode is
     * chosen.
     */
    private List<VideoExtBean> list=new ArrayList<>();
    /**
     * Membership expiry in epoch milliseconds. It is static, so it is shared by every instance and
     * survives between screens. Any value below System.currentTimeMillis(), including 0, counts as
     * not entitled.
     */
    public static long endDate;//到期时间
    private int currentPosition;
    /**
     * Saved playback position in milliseconds for the current episode, used for skip and seek on
     * start.
     */
    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        // Registered here and unregistered in onDestroy; Event receives the payment and speed
        // messages.
        EventBus.getDefault().register(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this,R.color.color_000000,false);
        context = this;
        activity = this;
        WXPayUtil.registerApp(this);
        // Order matters: initParams sets the fields initTab needs, and initData's Upload touches
        // vp, which initTab assigns.
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        String fromType = getIntent().getStringExtra("fromType");
        String sourceLink = getIntent().getStringExtra("sourceUrl");
        String sourceItemDesc = getIntent().getStringExtra("sourceId");
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle = getIntent().getStringExtra("sourceTitle");
        String sourceViews = getIntent().getStringExtra("sourceViews");
        String sourceDuration = getIntent().getStringExtra("sourceDuration");
        String sourceItemName = getIntent().getStringExtra("sourceItemName");
        String sourceItemId = getIntent().getStringExtra("sourceItemId");
        itemId = getIntent().getStringExtra("itemId");
        priceTags = getIntent().getStringExtra("priceTags");
        priceCode = getIntent().getStringExtra("priceCode");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        isAd = getIntent().getBooleanExtra("isAd",false);
        freeId = getIntent().getStringExtra("freeId");
        // Asynchronous; the callback later writes to mPayDetail and mPayTitleDetail and then
        // chains to getUserFunction with the same code.
        getProductDataList(priceCode);
        paramsBean.setFromType(fromType);
        paramsBean.setSourceUrl(sourceLink);
        paramsBean.setSourceItemDesc(sourceItemDesc);
        paramsBean.setCoverImage(coverImage);
        paramsBean.setSourceTitle(sourceTitle);
        paramsBean.setSourceViews(sourceViews);
        paramsBean.setSourceDuration(sourceDuration);
        paramsBean.setSourceItemName(sourceItemName);
        paramsBean.setSourceItemId(sourceItemId);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        mybar = findViewById(R.id.my_topbar);
        dkPlayer = findViewById(R.id.dk_player);
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);
        mPicAvd = findViewById(R.id.avd_pic);
        mPicAvd.setOnClickListener(this);
        mPayDetail = findViewById(R.id.detail_pay);
        mPayDetail.setOnClickListener(this);
        currVideoImg = findViewById(R.id.curr_video_img);
        icPlayBtn = findViewById(R.id.ic_play_btn);
        icPlayBtn.setOnClickListener(this);
        videoContainer = findViewById(R.id.video_detail_container);
        videoContainer.setOnClickListener(this);
        mPayTitleDetail = findViewById(R.id.detail_pay_title);
        dkPlayer.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On completion the record is rewritten with both progress values at 0 and the end
                // flag set, so the next open starts from the beginning.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    /**
                     * 播放完成，清除本地记录，从头播放
                     */
                    if (list != null) {
                        ClassRecordBean bs = new ClassRecordBean();
                        bs.setId(list.get(currentPosition).getId());
                        bs.setTitle(list.get(currentPosition).getTitle());
                        bs.setVideoId(list.get(currentPosition).getVideoId());
                        bs.setProgress(0);
                        bs.setPlay_progress(0);
                        bs.setIsClassEnd(true);
                        DBUtil.addClass(bs);
                    }
                } else if (playState == VideoView.STATE_PAUSED) {
                    // The bounds check keeps list.get(currentPosition) valid before
                    // updateVideoInfo has supplied a list.
                    if (dkPlayer != null && list != null && list.size() > currentPosition) {
                        //记录视频当前播放位置
                        double dbLength = dkPlayer.getDuration();
                        // Percentage watched; dbLength is a double, so the division is not integer
                        // division. Example: position 50000 ms of 200000 ms gives 0.25 * 100 = 25.
                        int nowProgress = (int) (dkPlayer.getCurrentPosition() / dbLength * 100);
                        ClassRecordBean bs = new ClassRecordBean();
                        bs.setId(list.get(currentPosition).getId());
                        bs.setTitle(list.get(currentPosition).getTitle());
                        bs.setVideoId(list.get(currentPosition).getVideoId());
                        // play_progress keeps the raw millisecond position for seeking, while
                        // progress keeps the percentage.
                        bs.setPlay_progress(dkPlayer.getCurrentPosition());
                        bs.setProgress(nowProgress);
                        DBUtil.addClass(bs);
                    }
                }
            }
        });
        initTab();
    }

    private void initTab() {
        mFragments.clear();
        mFragments.add(DetailFragment.getUrl(img));
        // The second page receives the source id, item id, price code, ad flag and free episode
        // id, and is the fragment that drives updateVideoInfo.
        mFragments.add(ClassListFragment.getList(paramsBean.getSourceItemDesc(),itemId,priceCode,isAd,freeId));
        vp = findViewById(R.id.vp);
        tabLayout_7 = findViewById(R.id.tl_7);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout_7.setViewPager(vp,mTitles);
        // Opens on index 1, the episode tab, rather than the details tab.
        tabLayout_7.setCurrentTab(1);
        for (int i = 0; i < mTitles.length; i++) {
            TextView textView = tabLayout_7.getTitleView(i);
            // Adds 40 px of top and bottom padding to each tab title; getTitleView needs
            // setViewPager to have run first.
            textView.setPaddingRelative(0, 40, 0, 40);
        }
        // A limit of 2 keeps both pages alive, so neither fragment is rebuilt when switching tabs.
        vp.setOffscreenPageLimit(2);
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(mybar, this);
        // The player does not request audio focus.
        dkPlayer.setEnableAudioFocus(false);
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller);
        // First gate pass, using whatever endDate holds; it may still hold a value from an earlier
        // screen because the field is static.
        Upload(false);
    }
    /**
     * Requires login first; otherwise it opens the purchase dialog for priceCode. The payment
     * outcome comes back through onActivityResult and the paySuccess event.
     */
    public void payDialog(){
        if(!ResponseUtils.isLogin()){
            new LoginUtils(this).authLogin();
        }else {
            payDialog = new PayDialog(this,this,priceCode);
            payDialog.setPayDialog();
        }
    }
    /**
     * 更新播放资源
     *
     * @param position  position
     * @param videoData videoData
     * @param adapter   adapter
     * @param auto      auto
     * @param isOpen    isOpen
     */
    public void updateVideoInfo(int position, List<VideoExtBean> videoData,
                                ClassDetailAdapter adapter,boolean auto,boolean isOpen) {
        // Any exception while switching episodes is printed and swallowed, leaving the player as
        // it was.
        try {
            // Valid positions run from 0 to size - 1; for a list of 3, only 0, 1 and 2 pass, and
            // anything else does nothing.
            if(position >= 0 && videoData != null && (videoData.size() - 1) >= position) {
                // Saved records are looked up by episode id; only the first record's millisecond
                // position is used, and 0 is used when there is none.
                List<ClassRecordBean> list = DBUtil.getClass(videoData.get(position).getId());
                if (list.size() > 0) {
                    progress = (int) list.get(0).getPlay_progress();
                }else {
                    progress = 0;
                }
                this.currentPosition = position;
                this.list = videoData;
                // The free_flag extra forces the unlocked layout whatever isOpen says.
                if(getIntent().getBooleanExtra("free_flag",false)){
                    Upload(true);
                }else {
                    Upload(isOpen);
                }
                VideoExtBean videoExtBean = videoData.get(position);
                // Tells the list adapter the selected episode id, the expiry and the free episode
                // id.
                adapter.uploadPos(videoExtBean.getId(),endDate,freeId);
                Glide.with(this)
                        .load(videoExtBean.getCoverImage())
                        .priority(Priority.HIGH)
                        .into(currVideoImg);
                currVideoTitle.setText(videoExtBean.getTitle());
                String weight = "0";
                if (weight.equals(videoExtBean.getUpVote())) {
                } else {
                }
                // The previous playback is released before a new controller and URL are set, so
                // the old stream does not keep playing.
                dkPlayer.release();
                StandardVideoController controller = new StandardVideoController(this);
                controller.addDefaultControlComponent(videoExtBean.getTitle(), false);
                dkPlayer.setVideoController(controller);
                // An author of "bilibili" with a non-empty source link needs its URL resolved
                // asynchronously, and that path resumes at the saved progress. Direct links start
                // from the beginning when auto is set.
                if ("bilibili".equals(videoExtBean.getAuthor())&&!EmptyUtils.isEmpty(videoExtBean.getSourceLink())) {
                    UpDateUrl(videoExtBean.getSourceLink(), auto,progress);
                    Log.e(TAG, "updateVideoInfo: "+videoExtBean.getSourceLink() );
                } else {
                    dkPlayer.setUrl(videoExtBean.getLink());
                    if (auto) {
                        currVideoImg.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.GONE);
                        icPlayBtn.setVisibility(View.GONE);
                        dkPlayer.start();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 2457 the returned "resultKey" token is stored as the login. The product
        // request is then repeated, which chains into a fresh user-function check.
        if (requestCode == 2457) {
            if (data != null) {
                try {
                    String uToken = data.getStringExtra("resultKey");
                    if(!StringUtils.isEmpty(uToken)){
                        ResponseUtils.setUserToken(uToken);
                        ResponseUtils.updateLogin();
                        getProductDataList(priceCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Both branches post paySuccess, so every result reaching this method, including the 2457
        // login result, triggers an entitlement refresh.
        if (requestCode == 2184 && data != null) {
            try {
                EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
        }
    }
    /**
     * POSTING runs the handler on the poster's thread; the posts in onActivityResult come from the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(MessageEvent event) {
        String msg = event.getMessage();
        if ("paySuccess".equals(event.getCode())) {
            getUserFunction(priceCode);
            if (payDialog != null) {
                payDialog.dismiss();

            }
        }
        // Runs for every event, not only paySuccess, so each MessageEvent also sets the player
        // speed.
        dkPlayer.setSpeed(event.getSpeed());
    }
    /**
     * 根据商品编码请求对应商品数据
     *
     * @param type 商品编码
     */
    public void getProductDataList(String type) {
        // The request carries use type "3", app id "TK" and the given product code. Errors are
        // caught and logged, and network errors are ignored.
        try {
            ReqRechageBean rechargeVo = new ReqRechageBean();
            rechargeVo.setUseType("3");
            rechargeVo.setProductCode(type);
            rechargeVo.setAppId("TK");
            RequestGetProductInfo.getData(rechargeVo, new StringCallback() {
                @Override
                public void onResponse(String response, int i) {
                    // Unwraps the raw response before the success check and the Gson parse.
                    String rt = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "支付onResponse: " + rt);
                    if (ResponseUtils.isSuccess(rt)) {
                        RespRechageBean respRechageBean = new Gson().fromJson(rt, RespRechageBean.class);
                        if (respRechageBean.getData() != null) {
                            rechageList = respRechageBean.getData();
                            if(rechageList != null && rechageList.size() >0){
                                rechageBean = rechageList.get(0);
                                // The sale price is cast to int, dropping decimals; a price of
                                // 29.9 shows as "￥29/" followed by the product-type text and the
                                // buy label. The type text is concatenated into the format string
                                // itself.
                                mPayDetail.setText(String.format("￥%s/"+
                                        RechangeUtil.setProductType(rechageBean.getProductType())+
                                        "立即购买",
                                        String.valueOf((int) respRechageBean.getData().get(0).getSalePrice())));
                                mPayTitleDetail.setText(String.format("￥%s/"+
                                        RechangeUtil.setProductType(rechageBean.getProductType())+
                                        "(会员免费)",
                                        String.valueOf((int) respRechageBean.getData().get(0).getSalePrice())));
                            }
                            // The entitlement check runs only when the response carried data, even
                            // when the list is empty.
                            getUserFunction(type);
                        }
                    }
                }
                @Override
                public void onError(Call call, Exception e, int i) {

                }
            });
        }catch (Exception e){
            Log.e(TAG,"h返回:"+e);
        }
    }
    //获取用户功能
    private void getUserFunction(String productCode) {
        // Sends the stored user token with the product code; the reply decides endDate.
        try {
            ReqUserFuction reqBean = new ReqUserFuction();
            reqBean.setAppId("TK");
            reqBean.setToken(ResponseUtils.getUserToken());
            reqBean.setProductCode(productCode);
            RequestUserFuction.getUserFunction(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    String rt = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "功能onResponse: " + rt);
                    if (ResponseUtils.isSuccess(rt)) {
                        RespReqUserFuctionBean respBean = new Gson().fromJson(rt, RespReqUserFuctionBean.class);
                        Log.e(TAG, "到期时间: " + respBean.getData().getEndDate());
                        if (!StringUtils.isEmpty(respBean.getData().getEndDate())) {
                            // The date string is parsed with TimeUtils' default pattern into epoch
                            // milliseconds.
                            endDate = TimeUtils.string2Date(respBean.getData().getEndDate()).getTime();
                            Log.e(TAG, "到期时间戳: " + endDate);
                        }
                    } else {
                        // A non-success reply resets endDate to 0. A success reply with an empty
                        // date keeps the previous value.
                        endDate = 0;
                    }
                    // The gate is refreshed after every reply, success or not, with isVip false.
                    Upload(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Decides, in order: unexpired membership hides the buy bar; otherwise isVip hides it;
     * otherwise it is shown only for non-VIP users while the pay flag is on. mPicAvd follows the
     * pay flag alone.
     */
    private void Upload(boolean isVip){
        if (InitAdConfig.isOpenPayFlag()) {
            mPicAvd.setVisibility(View.VISIBLE);
        } else {
            mPicAvd.setVisibility(View.GONE);
        }
        if (endDate >= System.currentTimeMillis()) {
            vp.setPadding(0, 0, 0, 0);
            mPayDetail.setVisibility(View.GONE);
            mPayTitleDetail.setVisibility(View.GONE);
        } else {
            if (isVip) {
                vp.setPadding(0, 0, 0, 0);
                mPayDetail.setVisibility(View.GONE);
                mPayTitleDetail.setVisibility(View.GONE);
            } else {
                if ((!ResponseUtils.isVipUser()) && InitAdConfig.isOpenPayFlag()) {
                    // The 150 px bottom padding keeps pager content clear of the visible buy bar.
                    vp.setPadding(0, 0, 0, 150);
                    mPayDetail.setVisibility(View.VISIBLE);
                    mPayTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    vp.setPadding(0, 0, 0, 0);
                    mPayDetail.setVisibility(View.GONE);
                    mPayTitleDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新B站播放资源
     *
     * @param url 资源地址
     * @param auto
     * @param progress 起始播放位置
     */
    private void UpDateUrl(String url, boolean auto,long progress) {
        // Resolves the source link to a playable URL. On "0" the URL is set, and when auto is true
        // playback starts at progress. Failures only log, so nothing plays.
        RequestBilibili.getPlayUrl(url, new BilibiliCallBackListener() {
            @Override
            public void success(String json) {
                Log.d(TAG, "更新success: " + json);
                RespLoginBean bean = new Gson().fromJson(json, RespLoginBean.class);
                if ("0".equals(bean.getCode())) {
                    dkPlayer.setUrl(bean.getData());
                    if (auto) {
                        // The view changes and the start are posted to the UI thread, since the
                        // callback thread is not guaranteed to be the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currVideoImg.setVisibility(View.GONE);
                                videoContainer.setVisibility(View.GONE);
                                icPlayBtn.setVisibility(View.GONE);
                                // The same position is passed both as the skip-on-play point (cast
                                // to int) and as an explicit seek after start.
                                dkPlayer.skipPositionWhenPlay((int) progress);
                                dkPlayer.start();
                                dkPlayer.seekTo(progress);
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(String errMsg) {
                Log.d(TAG, "fail: " + errMsg);
            }
        });
    }
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {

    }

    @Override
    public void onClick(View v) {
        // Back, image viewer, play gate and buy button share this handler.
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.avd_pic:
               new XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .asImageViewer(mPicAvd, R.mipmap.xcy,false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(true,R.mipmap.xcy), new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView popupView, int pos) {

                            }
                        })
                        .show();
                break;
            case  R.id.ic_play_btn:
            case R.id.video_detail_container:
                // Unexpired membership plays immediately, without seeking to saved progress.
                if(endDate >= System.currentTimeMillis()){
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }else {
                    // If freeId matches the id of any episode in the list, login is required and
                    // then playback starts. The method returns after the first match either way.
                    if(!StringUtils.isEmpty(freeId)){
                        for(int i=0;i< list.size();i++){
                            if(freeId.equals(list.get(i).getId())){
                                if(!ResponseUtils.isLogin()){
                                    new LoginUtils(this).authLogin();
                                }else {
                                    currVideoImg.setVisibility(View.GONE);
                                    videoContainer.setVisibility(View.GONE);
                                    icPlayBtn.setVisibility(View.GONE);
                                    dkPlayer.start();
                                }
                                return;
                            }
                        }
                    }
                    // The free_flag extra unlocks playback and resumes at the saved position.
                    Boolean isVip = getIntent().getBooleanExtra("free_flag", false);
                    if (isVip) {
                        currVideoImg.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.GONE);
                        icPlayBtn.setVisibility(View.GONE);
                        dkPlayer.skipPositionWhenPlay(progress);
                        dkPlayer.start();
                        dkPlayer.seekTo(progress);
                    }else {
                        // With the pay flag on, only VIP users play and others get the pay dialog;
                        // with it off, everyone plays.
                        if (InitAdConfig.isOpenPayFlag()) {
                            if(ResponseUtils.isVipUser()){
                                currVideoImg.setVisibility(View.GONE);
                                videoContainer.setVisibility(View.GONE);
                                icPlayBtn.setVisibility(View.GONE);
                                dkPlayer.skipPositionWhenPlay(progress);
                                dkPlayer.start();
                                dkPlayer.seekTo(progress);
                            }else {
                                payDialog();
                            }
                        } else {
                            currVideoImg.setVisibility(View.GONE);
                            videoContainer.setVisibility(View.GONE);
                            icPlayBtn.setVisibility(View.GONE);
                            dkPlayer.skipPositionWhenPlay(progress);
                            dkPlayer.start();
                            dkPlayer.seekTo(progress);
                        }
                    }
                }
                break;
            case R.id.detail_pay:
                payDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and restores portrait, and only a second press closes the
        // screen.
        if (dkPlayer.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dkPlayer.stopFullScreen();
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing fires STATE_PAUSED, which saves the current position through the state listener.
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Pausing on resume means returning to the screen never restarts playback by itself.
        dkPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
        if(dkPlayer!=null){
            // The player is released only once an episode list has been supplied.
            if(list.size() > 0){
                dkPlayer.pause();
                dkPlayer.release();
            }
        }
    }

    /**
     * Serves the prebuilt fragments from mFragments, so getItem returns the same instances and the
     * count follows that list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
