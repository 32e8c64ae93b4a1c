/*
 * Builds the study screen from four video categories fetched by id. Three of them fill list
 * adapters, and the fourth is kept for four fixed entry buttons. A tap on a list item or a button
 * opens ClassDetailActivity for the chosen video. The horizontal second list needs extra rows for
 * each video, fetched one request per item. The counter extLeft makes the adapter refresh once,
 * after the last of those replies. The requests are sent while the adapters are still being set
 * up, and the reply callbacks read the adapter fields.
 */
package com.evdatix.TK.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.adapter.Class2Adapter;
import com.evdatix.TK.adapter.Class3Adapter;
import com.evdatix.TK.adapter.ClassAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.InfoVideoBean;
import com.evdatix.TK.bean.RespVideoBean;
import com.evdatix.TK.bean.RespVideoExtBean;
import com.evdatix.TK.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StudyFragment extends Fragment implements View.OnClickListener {
    private String TAG = "StudyFragment";
    private RecyclerView mRv01Study, mRv02Study, mRv03Study;
    private LinearLayout mBasics, mOperationManual, mCrossBorderECommerce, mDryCargoData;
    private Class3Adapter class3Adapter;
    private Class2Adapter class2Adapter;
    private ClassAdapter classAdapter;
    /**
     * Backs classAdapter; rows of category 2617 are added through the adapter, not by assigning
     * this field.
     */
    private List<InfoVideoBean> list1 = new ArrayList<>();
    /**
     * Starts empty as classAdapter2's initial data; the 2616 reply replaces the field, and the
     * adapter only sees the new rows when replaceData is called.
     */
    private List<InfoVideoBean> list2 = new ArrayList<>();
    /** Extension replies still to come for list2. */
    private int extLeft;
    private List<InfoVideoBean> list3 = new ArrayList<>();
    /**
     * Rows of category 2618, used by index by the four entry buttons (0 to 3); it stays empty
     * until that reply arrives, so taps before then do nothing.
     */
    private List<InfoVideoBean> list4 = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root element are not applied
        // against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_study, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        mBasics = view.findViewById(R.id.basics);
        mBasics.setOnClickListener(this);
        mOperationManual = view.findViewById(R.id.operationManual);
        mOperationManual.setOnClickListener(this);
        mCrossBorderECommerce = view.findViewById(R.id.crossBorderECommerce);
        mCrossBorderECommerce.setOnClickListener(this);
        mDryCargoData = view.findViewById(R.id.dryCargoData);
        mDryCargoData.setOnClickListener(this);
        mRv01Study = view.findViewById(R.id.study_rv01);
        mRv02Study = view.findViewById(R.id.study_rv02);
        mRv03Study = view.findViewById(R.id.study_rv03);
        // Category 2618 is requested here; the other three are requested at the start of each
        // initStudy method.
        getVideoList("2618");
        initStudy01();
        initStudy02();
        initStudy03();
    }

    private void initStudy01() {
        // The request goes out before classAdapter is assigned a few lines below; the reply
        // callback uses the field, which is set by the time it arrives.
        getVideoList("2617");
        GridLayoutManager mGrid = new GridLayoutManager(getContext(), 1);
        // A one-span grid turned horizontal gives a single row that scrolls sideways; initStudy03
        // leaves the default vertical orientation, i.e. one column.
        mGrid.setOrientation(LinearLayoutManager.HORIZONTAL);
        classAdapter = new ClassAdapter(list1);
        mRv01Study.setLayoutManager(mGrid);
        mRv01Study.setAdapter(classAdapter);
        mRv01Study.setFocusable(false);
        mRv01Study.setNestedScrollingEnabled(false);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StartPlay(position, list1);
            }
        });
    }

    private void initStudy02() {
        getVideoList("2616");
        GridLayoutManager mGrid = new GridLayoutManager(getContext(), 1);
        mGrid.setOrientation(LinearLayoutManager.HORIZONTAL);
        class2Adapter = new Class2Adapter(list2);
        mRv02Study.setLayoutManager(mGrid);
        mRv02Study.setAdapter(class2Adapter);
        mRv02Study.setFocusable(false);
        mRv02Study.setNestedScrollingEnabled(false);
        class2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StartPlay(position, list2);
            }
        });
    }

    private void initStudy03() {
        getVideoList("2615");
        GridLayoutManager mGrid = new GridLayoutManager(getContext(), 1);
        class3Adapter = new Class3Adapter(list3);
        mRv03Study.setLayoutManager(mGrid);
        mRv03Study.setAdapter(class3Adapter);
        mRv03Study.setFocusable(false);
        mRv03Study.setNestedScrollingEnabled(false);
        class3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StartPlay(position, list3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.basics:
                // Each entry button maps to a fixed index in list4, e.g. dryCargoData opens the
                // fourth 2618 video.
                StartPlay(0, list4);
                break;
            case R.id.operationManual:
                StartPlay(1, list4);
                break;
            case R.id.crossBorderECommerce:
                StartPlay(2, list4);
                break;
            case R.id.dryCargoData:
                StartPlay(3, list4);
                break;
        }
    }


    private void StartPlay(int position, List<InfoVideoBean> list) {
        try {
            // Out-of-range positions are ignored silently, e.g. index 3 with only three rows in
            // list4 starts nothing.
            if (0 <= position && position < list.size()) {
                InfoVideoBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                intent.putExtra("sourceId", bean.getVideoId());
                // position is always 0 and isAd is always true, whichever list or index started
                // the screen.
                intent.putExtra("position",0);
                intent.putExtra("priceCode", bean.getPriceCode());
                intent.putExtra("priceTags", bean.getPriceTags());
                intent.putExtra("img",bean.getParams1());
                intent.putExtra("title", bean.getParams2());
                intent.putExtra("isAd", true);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                        if (respVideoBean.getRows() != null) {
                            // Only the four known category ids are handled; a reply for any other
                            // id is ignored.
                            switch (categoryId) {
                                case "2615":
                                    class3Adapter.addData(respVideoBean.getRows());
                                    class3Adapter.notifyDataSetChanged();
                                    break;
                                case "2616":
                                    // The response rows become list2, so the objects that later
                                    // receive extension data are the same ones handed to the
                                    // adapter.
                                    list2 = respVideoBean.getRows();
                                    int count = list2.size();
                                    int index = 0;
                                    // The counter is set before any extension request is sent, so
                                    // no reply can reach zero early. With 3 rows, three requests
                                    // go out and the third reply to return refreshes the adapter.
                                    // With 0 rows no request is sent, and the adapter keeps its
                                    // empty data.
                                    extLeft = count;
                                    // the adapter is refreshed once every item's extension reply has come
                                    for (InfoVideoBean info : list2) {
                                        index++;
                                        if (index == count) {
                                            getVideoExtList(info.getVideoId(), info, true);
                                        } else {
                                            getVideoExtList(info.getVideoId(), info, false);
                                        }
                                    }
                                    break;
                                case "2617":
                                    classAdapter.addData(respVideoBean.getRows());
                                    classAdapter.notifyDataSetChanged();
                                    break;
                                case "2618":
                                    // Category 2618 is only stored; nothing is displayed until an
                                    // entry button is tapped.
                                    list4 = respVideoBean.getRows();
                                    break;
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }


    public void getVideoExtList(String videoId, InfoVideoBean info, boolean isUpdate) {
        try {
            ReqVideoExtBean reqExt = new ReqVideoExtBean();
            reqExt.setVideoId(videoId);
            reqExt.setAppId("TK");
            // Asks for at most 3 extension rows per video.
            reqExt.setPageSize("3");
            RequestGetVideo.geVideoExt(reqExt, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                    // A failed request still counts down, so one failure does not stop the refresh
                    // after the remaining replies.
                    if (--extLeft == 0) {
                        class2Adapter.replaceData(list2);
                        class2Adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespVideoExtBean bean = new Gson().fromJson(response, RespVideoExtBean.class);
                        if (bean.getRows() != null) {
                            List<VideoExtBean> rows = bean.getRows();
                            // info is the element of list2 itself, so the rows attached here are
                            // shown when list2 is passed to replaceData.
                            info.setData(rows);
                        }
                    }
                    // The last reply to come refreshes the adapter whether or not it succeeded; a
                    // network-level failure counts in onError the same way.
                    if (--extLeft == 0) {
                        class2Adapter.replaceData(list2);
                        class2Adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

}
