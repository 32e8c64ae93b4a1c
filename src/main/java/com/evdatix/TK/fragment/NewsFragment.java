/*
 * Shows a single-column list of articles for one fixed category and opens the tapped item's link
 * in WebViewActivity. onCreateView inflates the layout, binds ButterKnife and calls initVideoView,
 * which sets up the RecyclerView with NewsAdapter and starts getVideoList. The reply callback
 * points classList at the server rows and appends them to the adapter, while the click listener
 * reads title and link from classList by position.
 */
package com.evdatix.TK.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.WebViewActivity;
import com.evdatix.TK.adapter.NewsAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewsFragment extends Fragment {
    private RecyclerView recyclerView;
    private NewsAdapter newsListAdapter;
    /**
     * This list is first handed to the adapter; getVideoList later points the field at the reply's
     * rows, and the click handler indexes whatever the field holds then.
     */
    private List<VideoInfoBean> classList = new ArrayList<>();
    private String TAG = "NewsFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        ButterKnife.bind(this, view);
        initVideoView(view);
        return view;
    }

    private void initVideoView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        recyclerView = view.findViewById(R.id.news_view);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        newsListAdapter = new NewsAdapter(classList);
        // The request is asynchronous, so its reply is handled in the callback rather than before
        // the adapter is attached below.
        getVideoList("2258");
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(newsListAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        newsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The bounds check skips positions that fall outside classList.
                    if (position >= 0 && position < classList.size()) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", classList.get(position).getTitle());
                        intent.putExtra("url", classList.get(position).getLink());
                        intent.putExtra("from","NewsFragment");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean reqData = new ReqVideoBean();
            reqData.setAppId("TK");
            reqData.setCategoryId(categoryId);
            reqData.setOrderBy("1");
            RequestGetVideo.getData(reqData, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:" + response);
                    String responseResult = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(responseResult)) {
                        Gson gson = new Gson();
                        RespVideoBean videoBean = gson.fromJson(responseResult, RespVideoBean.class);
                        // A row update needs both a success envelope and code "0" in the parsed
                        // body; anything else leaves the list unchanged.
                        if (null != videoBean && "0".equals(videoBean.getCode())) {
                            // clear() empties the list the field held until now, then the field is
                            // pointed at the reply rows, which are appended to the adapter's data.
                            classList.clear();
                            classList = videoBean.getRows();
                            newsListAdapter.addData(classList);
                            newsListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
