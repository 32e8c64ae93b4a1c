/*
 * Shows the episode list of one video inside ClassDetailActivity and decides what a tap on a row
 * may play. On view creation it sends two requests. getVideoList fetches the rows, filters them on
 * some channels and appends them to classAdapter, then asks the activity to show the freeId row,
 * the itemId row or row 0. getUserFunction fetches the user's end date for codeId into endTime. A
 * click compares endTime with the clock, then checks the free row, login, the activity's free_flag
 * extra, the pay switch and VIP status before playing or opening the pay dialog; a paySuccess
 * event reloads endTime.
 */
package com.evdatix.TK.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.adapter.ClassDetailAdapter;
import com.evdatix.TK.bean.MessageEvent;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.config.InitAdConfig;
import com.evdatix.TK.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestUserFuction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：视频列表
 */

public class ClassListFragment extends Fragment {

    private final String TAG = "ClassListFragment";
    private Activity activity;
    private RecyclerView mRvAssess;
    private ClassDetailAdapter classAdapter;
    private GridLayoutManager gridLayoutManager;
    private String videoId, codeId, itemId, freeId;
    private boolean isAd;
    /**
     * The list handed to classAdapter; the click and load code index it by adapter position and
     * pass it to updateVideoInfo.
     */
    private List<VideoExtBean> videoInfoList = new ArrayList<>();
    /**
     * Expiry of the user's access in epoch milliseconds. It stays 0 until getUserFunction gets a
     * non-empty end date, so until then the first check in the click handler is always false.
     */
    private long endTime = 0;

    /**
     * The arguments are kept in fields and in the fragment's arguments bundle, from which a
     * fragment that the system makes again reads them. codeId selects the product for
     * getUserFunction. freeId and itemId are compared with row ids.
     */
    public static ClassListFragment getList(String videoId, String itemId, String code, boolean isAd, String freeId) {
        ClassListFragment classListFragment = new ClassListFragment();
        classListFragment.videoId = videoId;
        classListFragment.codeId = code;
        classListFragment.itemId = itemId;
        classListFragment.freeId = freeId;
        classListFragment.isAd = isAd;
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("itemId", itemId);
        args.putString("code", code);
        args.putBoolean("isAd", isAd);
        args.putString("freeId", freeId);
        classListFragment.setArguments(args);

        return classListFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        // The bundle wins over the fields: after the system makes the fragment again through its
        // empty constructor, only the bundle still holds the values set in getList.
        if (getArguments() != null) {
            videoId = getArguments().getString("videoId");
            itemId = getArguments().getString("itemId");
            codeId = getArguments().getString("code");
            isAd = getArguments().getBoolean("isAd");
            freeId = getArguments().getString("freeId");
        }
        // Paired with the unregister in onDestroy. Event() receives payment messages through this
        // registration, which a view made again for the same fragment already has.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every click and load path casts this to ClassDetailActivity, so the fragment must be
        // hosted by that activity.
        activity = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRvAssess = view.findViewById(R.id.assess_rv);
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        // A view made again for the same fragment loads the rows again, not after the old ones.
        videoInfoList.clear();
        // Both requests are only sent here; their answers come later, after classAdapter below is
        // built, which the load handler depends on.
        getVideoList(videoId);
        getUserFunction(codeId);

        // Logs endTime as it is before the new getUserFunction answer, which is 0 on a first
        // creation.
        Log.e(TAG, "setTime: " + endTime);

        classAdapter = new ClassDetailAdapter(videoInfoList);

        mRvAssess.setLayoutManager(gridLayoutManager);
        mRvAssess.setAdapter(classAdapter);
        mRvAssess.setFocusable(true);
        mRvAssess.setNestedScrollingEnabled(true);

        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Access not yet expired, e.g. endTime one hour ahead: any row plays with the last
                // flag false, without login or pay checks.
                if (endTime >= System.currentTimeMillis()) {
                    ((ClassDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true, false);
                    mRvAssess.scrollToPosition(position);
                } else {
                    // The free episode plays once the user is logged in; if not, the login flow
                    // starts and nothing plays.
                    if (!StringUtils.isEmpty(freeId) && freeId.equals(videoInfoList.get(position).getId())) {
                        if (!ResponseUtils.isLogin()) {
                            LoginUtils loginUtils = new LoginUtils(getActivity());
                            loginUtils.authLogin();
                            return;
                        }
                        ((ClassDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true, false);
                        mRvAssess.scrollToPosition(position);
                        return;
                    } else if (requireActivity().getIntent().getBooleanExtra("free_flag", false)) {

                        ((ClassDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true, true);
                        mRvAssess.scrollToPosition(position);
                        return;
                    }
                    /**
                     *判断是否开启付费
                     */
                    if (!InitAdConfig.isOpenPayFlag() || ResponseUtils.isVipUser()) {
                        ((ClassDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true, true);
                        mRvAssess.scrollToPosition(position);
                        return;
                    }
                    ((ClassDetailActivity) activity).payDialog();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Requests the rows of video categoryId and appends them to classAdapter. The answer is
     * unwrapped with ResponseBaseUtils and parsed only when ResponseUtils reports success; a
     * network error is only logged, leaving the list empty.
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoExtBean reqVideoBean = new ReqVideoExtBean();
            reqVideoBean.setVideoId(categoryId);
            reqVideoBean.setAppId("TK");
            RequestGetVideo.geVideoExt(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @SuppressLint("CheckResult")
                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        final RespVideoExtBean respVideoExtBean = new Gson().fromJson(response, RespVideoExtBean.class);
                        if (respVideoExtBean.getRows() != null) {
                            List<VideoExtBean> data = new ArrayList<>();
                            data.clear();
                            // On a channel whose stored name contains xiaomi (Umeng is used when
                            // none is stored), rows whose duration text contains the digit 1 are
                            // dropped: 05:20 stays, while 12:30 and 01:05 go.
                            if (SPUtils.getInstance().getString("app_channel_no", "Umeng").contains("xiaomi")) {
                                for (int i = 0; i < respVideoExtBean.getRows().size(); i++) {
                                    if (!respVideoExtBean.getRows().get(i).getDuration().contains("1")) {
                                        data.add(respVideoExtBean.getRows().get(i));
                                    }
                                }
                            } else {
                                data.addAll(respVideoExtBean.getRows());
                            }
                            // addData appends after any rows already in the adapter; the clear in
                            // initView keeps an index in data equal to the adapter position used
                            // below.
                            classAdapter.addData(data);
                            classAdapter.notifyDataSetChanged();
                            // A match on freeId or itemId shows that episode and ends the method
                            // early, before the scroll to the top; otherwise position 0 is shown.
                            if (!StringUtils.isEmpty(freeId)) {
                                // freeId is checked before itemId, so when both match different
                                // rows the free row is shown. Example: data ids a, b, c with
                                // freeId c and itemId b shows index 2.
                                for (int i = 0; i < data.size(); i++) {
                                    if (freeId.equals(data.get(i).getId())) {
                                        ((ClassDetailActivity) activity).updateVideoInfo(i, videoInfoList, classAdapter, false, false);
                                        return;
                                    }
                                }
                            }
                            if (!StringUtils.isEmpty(itemId)) {
                                for (int i = 0; i < data.size(); i++) {
                                    if (itemId.equals(data.get(i).getId())) {
                                        ((ClassDetailActivity) activity).updateVideoInfo(i, videoInfoList, classAdapter, false, false);
                                        return;
                                    }
                                }
                            }
                            ((ClassDetailActivity) activity).updateVideoInfo(0, videoInfoList, classAdapter, false, false);
                            mRvAssess.scrollToPosition(0);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches only failures while building and sending the request; exceptions inside the
            // callbacks are not caught here.
            Log.e(TAG, "h返回:" + e);
        }


    }

    /**
     * Asks for the user's access to productCode with the stored token and sets endTime from the
     * answer's end date. An empty end date or an unsuccessful answer leaves endTime unchanged, so
     * an earlier value stays in force.
     */
    private void getUserFunction(String productCode) {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            reqUserFuction.setAppId("TK");
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode(productCode);

            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        final RespReqUserFuctionBean functionBean = new Gson().fromJson(response, RespReqUserFuctionBean.class);

                        if (!StringUtils.isEmpty(functionBean.getData().getEndDate())) {
                            // TimeUtils.string2Date parses with its default yyyy-MM-dd HH:mm:ss
                            // pattern; the Date becomes epoch milliseconds for the click
                            // comparison.
                            endTime = TimeUtils.string2Date(functionBean.getData().getEndDate()).getTime();
                            Log.e(TAG, "fragment到期时间戳: " + endTime);
                            // The answer may arrive before classAdapter is built, so the adapter
                            // gets the value only when it exists; endTime is set either way.
                            if (classAdapter != null) {
                                classAdapter.uploadPos(endTime);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs this on the thread that posted the event. Only the paySuccess code is acted on,
     * and only with a product code, so that after paying the new end date unlocks clicks without
     * reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(MessageEvent messageEvent) {
        String msg = messageEvent.getMessage();
        String action = messageEvent.getCode();
        if ("paySuccess".equals(action)) {
            /**
             * 刷新时间戳
             */
            if (!StringUtils.isEmpty(codeId)) {
                getUserFunction(codeId);
                Log.e(TAG, "Event: 支付成功");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Ends the registration made in onCreateView, so payment events no longer reach this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
