/*
 * Builds the home tab: a banner filled from the ad service, a two-column grid of fixed entries
 * from DataBean, and two one-column lists filled from video categories 2612 and 2614. initView
 * sends the banner request and both list requests, and each answer fills its own widget later.
 * Taps on list rows open ClassDetailActivity through StartPlay, while taps on the grid switch
 * MainActivity's tab or open ClassListActivity.
 */
package com.evdatix.TK.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.ClassListActivity;
import com.evdatix.TK.activity.MainActivity;
import com.evdatix.TK.adapter.ClassListAdapter;
import com.evdatix.TK.adapter.ImageAdapter;
import com.evdatix.TK.adapter.MusicAdapter;
import com.evdatix.TK.adapter.TouchFishAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.DataBean;
import com.evdatix.TK.bean.RespVideoBean;
import com.evdatix.TK.bean.ResponseUtils;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Index01Fragment extends Fragment {

    private Banner mBanner1;
    private RecyclerView mRvIndex01;
    private RecyclerView mRvIndex02, mRvIndex03;
    private MusicAdapter musicAdapter;
    private TouchFishAdapter touchFishAdapter;
    private ClassListAdapter classListAdapter;
    private String TAG = "Index01Fragment";
    private List<AdMaterialBean> bannerList = new ArrayList<>();
    private List<VideoInfoBean> list02 = new ArrayList<>();
    private List<VideoInfoBean> list03 = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root view that need a container are
        // not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index01, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);

        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        mBanner1 = view.findViewById(R.id.banner);
        // The banner stays without an adapter until the answer brings at least one item.
        getBannerList("index_banner");

        mRvIndex01 = view.findViewById(R.id.index01_rv);
        mRvIndex02 = view.findViewById(R.id.index02_rv);
        mRvIndex03 = view.findViewById(R.id.index03_rv);
        initIndex01();
        initIndex02();
        initIndex03();
    }

    private void initBanner() {
        // A new ImageAdapter over the current bannerList is made for each successful answer.
        mBanner1.setAdapter(new ImageAdapter(getActivity(), getContext(), bannerList));
    }

    private void initIndex01() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        musicAdapter = new MusicAdapter(DataBean.getIndexList());

        mRvIndex01.setLayoutManager(gridLayoutManager);
        mRvIndex01.setAdapter(musicAdapter);
        mRvIndex01.setFocusable(false);
        mRvIndex01.setNestedScrollingEnabled(false);
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 switches MainActivity to tab 1; every other position opens the class
                // list for category 2613 titled 视频剪辑.
                if (position == 0) {
                    ((MainActivity) getActivity()).setTab(1);
                } else {
                    toClassList("2613", "视频剪辑");
                }
            }
        });

    }

    private void initIndex02() {
        // The request goes out before touchFishAdapter is built; its answer calls replaceData on
        // that adapter, so the adapter must exist when the answer arrives.
        getVideoList("2612");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        // list02 is the list given to the adapter; StartPlay reads it by the tapped adapter
        // position.
        touchFishAdapter = new TouchFishAdapter(list02);

        mRvIndex02.setLayoutManager(gridLayoutManager);
        mRvIndex02.setAdapter(touchFishAdapter);
        mRvIndex02.setFocusable(false);
        mRvIndex02.setNestedScrollingEnabled(false);
        touchFishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StartPlay(position, list02);
            }
        });
    }

    private void initIndex03() {
        // As with 2612, the answer for 2614 fills classListAdapter, which must be built before it
        // arrives; StartPlay reads list03 by adapter position.
        getVideoList("2614");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        classListAdapter = new ClassListAdapter(list03);

        mRvIndex03.setLayoutManager(gridLayoutManager);
        mRvIndex03.setAdapter(classListAdapter);
        mRvIndex03.setFocusable(false);
        mRvIndex03.setNestedScrollingEnabled(false);
        classListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StartPlay(position, list03);
            }
        });

    }

    /**
     * ClassListActivity receives the title and the category id as extras.
     */
    private void toClassList(String id, String title) {
        Intent intent = new Intent(getActivity(), ClassListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", id);
        startActivity(intent);
    }

    private void StartPlay(int position, List<VideoInfoBean> list) {
        try {
            // Positions outside the list, e.g. 3 in a two-row list, are ignored instead of
            // throwing.
            if (position < 0) return;
            if (position >= list.size()) return;
            VideoInfoBean videoBean = list.get(position);
            final Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
            // The video id goes as sourceId; position is always 0 and isAd is always false, and
            // the params1 and params2 fields travel as the image and the title.
            intent.putExtra("sourceId", videoBean.getVideoId());
            intent.putExtra("position", 0);
            intent.putExtra("priceCode", videoBean.getPriceCode());
            intent.putExtra("priceTags", videoBean.getPriceTags());
            intent.putExtra("img", videoBean.getParams1());
            intent.putExtra("title", videoBean.getParams2());
            intent.putExtra("isAd", false);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the ad list for the code categoryId and, on a success answer with at least one item,
     * swaps it into bannerList and builds the banner. The request carries a fixed app code, the
     * app id and the channel number stored in preferences, or "" when none is stored.
     */
    private void getBannerList(String categoryId) {
        try {
            ReqGetAdListBean reqGetAdListBean = new ReqGetAdListBean();
            reqGetAdListBean.setCode(categoryId);
            reqGetAdListBean.setAppCode("1.1.7");
            reqGetAdListBean.setAppId("TK");
            reqGetAdListBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", ""));
            RequestGetAdList.getData(reqGetAdListBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @SuppressLint("CheckResult")
                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:" + response);
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        final RespAdBean respBannerBean = new Gson().fromJson(response, RespAdBean.class);
                        AdBean adBeans = respBannerBean.getData();
                        List<AdMaterialBean> adMaterialBeans = adBeans.getDataList();
                        // An empty or missing list keeps the earlier bannerList and banner
                        // unchanged.
                        if (adBeans.getDataList() != null&&adBeans.getDataList().size()>0) {
                            bannerList = adMaterialBeans;
                            initBanner();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the videos of categoryId and replaces the rows of the adapter bound to that category.
     * Only 2612 and 2614 have a branch; an answer for any other id is parsed and dropped. Because
     * replaceData is used, a second call shows the new rows in place of the old ones instead of
     * after them.
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setAppId("TK");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @SuppressLint("CheckResult")
                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        final RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                        if (respVideoBean.getRows() != null) {
                            switch (categoryId) {
                                case "2612":
                                    touchFishAdapter.replaceData(respVideoBean.getRows());
                                    touchFishAdapter.notifyDataSetChanged();
                                    break;
                                case "2614":
                                    classListAdapter.replaceData(respVideoBean.getRows());
                                    classListAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only errors while building or sending the request land here; the callbacks handle
            // their own outcome.
            Log.e(TAG, "h返回:" + e);
        }


    }
}
