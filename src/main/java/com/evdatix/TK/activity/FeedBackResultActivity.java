/*
 * Shows the device's feedback entries as a paged, single-column list. onCreate sets up the bars
 * and the prompt dialog, then initView wires the list and asks for page 1. A scroll listener asks
 * for each later page once the last row is reached. getFeedBackListData sends one page request;
 * its callback learns the page count from the first page, replaces or appends rows, and calls
 * retryPage when the request fails. The listener and the callback share pageIndex, totalPage,
 * loadFlag and dataList, and dataList must stay in step with the adapter because its size decides
 * when the bottom has been reached.
 */
package com.evdatix.TK.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.adapter.FeedBackListAdapter;
import com.evdatix.TK.base.DeviceUuidFactory;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "FeedBackResultActivity";

    private ImageView ivBack;
    private RecyclerView feedback_list_rec_view;
    private LinearLayout data_message;
    private LinearLayout no_message;
    //每次查询条目数
    private final int pageSize = 10;
    private FeedBackListAdapter fbAdapter;
    private List<FeedBackBean> dataList = new ArrayList<>();
    /**
     * 1-based number of the page most recently asked for; the scroll listener moves it up and
     * retryPage moves it back.
     */
    private int pageIndex = 1;
    private int total = 0;
    /**
     * Starts at 1, so no further page is asked for until the first reply sets the real count.
     */
    private int totalPage = 1;
    /**
     * Cleared when a next page is asked for and set again when its reply arrives; while it is
     * false the listener asks for nothing more.
     */
    private boolean loadFlag = true;
    /**
     * Never reset, so the no-more-data prompt appears at most once for this screen.
     */
    private boolean showMore = true;

    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);
        // One span makes the grid a plain list, and the manager is kept so the listener can read
        // the last visible position.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        feedback_list_rec_view.setLayoutManager(gridLayoutManager);
        fbAdapter = new FeedBackListAdapter(this, dataList);
        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);

        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + lastPosition);
                Log.d(TAG, "videoInfoList = size " + dataList.size());
                // Needs at least two rows, so a one-row list never pages and never shows the end
                // prompt.
                if (lastPosition > 0) {
                    // Fires only when the final row is visible; for example, with 10 rows loaded,
                    // position 9 must be on screen.
                    if (lastPosition + 1 == dataList.size()) {
                        if (loadFlag && totalPage > pageIndex) {
                            pageIndex++;
                            getFeedBackListData();
                            // Cleared after the request is issued; it is set back to true by the
                            // response, and a failed page is taken back so it can be asked again.
                            loadFlag = false;
                        } else if (loadFlag && pageIndex >= totalPage && showMore) {
                            promptDialog.showInfo("没有更多数据...");
                            showMore = false;
                        }
                    }
                }
            }
        });

        getFeedBackListData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // The back arrow and the system back both finish through supportFinishAfterTransition,
            // so any shared-element return transition runs either way.
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * 获取反馈列表
     */
    public void getFeedBackListData() {
        try {
            ReqFeedBackList reqFeedBackList = new ReqFeedBackList();
            // The device is identified by its UUID in the imei field, sent with the page size,
            // page number, app id and user token.
            reqFeedBackList.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            reqFeedBackList.setPageSize(String.valueOf(pageSize));
            reqFeedBackList.setPageIndex(String.valueOf(pageIndex));
            reqFeedBackList.setAppId("TK");
            reqFeedBackList.setToken(ResponseUtils.getUserToken());
            RequsetFeedBack.getData(reqFeedBackList, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                    retryPage();
                }

                @Override
                public void onResponse(String result, int i) {
                    Log.d(TAG, "返回:" + result);
                    result = ResponseBaseUtils.getRealResponse(result);
                    if (ResponseUtils.isSuccess(result)) {
                        RespFeedBackListBean resp = new Gson().fromJson(result, RespFeedBackListBean.class);
                        if (resp != null && "0".equals(resp.getCode())) {
                            // The total is read only from the first page, so later pages cannot
                            // change the page count.
                            if (EmptyUtils.isNotEmpty(resp.getTotal()) && pageIndex == 1) {
                                total = Integer.valueOf(resp.getTotal());
                                // Rounds up: a total of 23 with pageSize 10 gives 2 + 1 = 3 pages,
                                // and a total of 20 gives exactly 2.
                                totalPage = total / pageSize + ((total % pageSize) > 0 ? 1 : 0);
                                Log.d(TAG, "返回 -total :" + total);
                                Log.d(TAG, "返回 -totalPage :" + totalPage);
                            }
                            loadFlag = true;
                            // An empty or missing rows list leaves the list and both message views
                            // as they were.
                            if (resp.getRows() != null && resp.getRows().size() > 0) {
                                data_message.setVisibility(View.VISIBLE);
                                no_message.setVisibility(View.GONE);
                                if (pageIndex == 1) {
                                    // The first page replaces the list, while later pages are
                                    // added to both dataList and the adapter so the bottom check
                                    // keeps matching the rows on screen.
                                    dataList = resp.getRows();
                                    fbAdapter.updateData(resp.getRows());
                                } else {
                                    dataList.addAll(resp.getRows());
                                    fbAdapter.addData(resp.getRows());
                                }
                            }
                        } else {
                            // A reply whose code is not "0" is treated as the end of the data, and
                            // the page is taken back.
                            promptDialog.showInfo("没有更多数据...");
                            retryPage();
                        }
                    } else {
                        retryPage();
                    }
                }

            });

        } catch (Exception e) {


        }
    }

    /**
     * A next page that failed is taken back, so reaching the bottom again asks for it again.
     */
    private void retryPage() {
        // Only a next-page request clears loadFlag, so a failed first page leaves pageIndex at 1,
        // while a failed page 3 drops pageIndex to 2 and lets loading start again.
        if (!loadFlag) {
            pageIndex--;
            loadFlag = true;
        }
    }


}
