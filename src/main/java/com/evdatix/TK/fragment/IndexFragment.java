/*
 * Builds the home screen: a banner, a horizontal "all" list, and rows of dried-food, selected,
 * free, hot and hot-comment courses, each filled by its own network request. onCreateView calls
 * initView, which finds the views and starts the banner, "all", hot, free and comment requests.
 * The "all" response fills all_list and only then asks for dried-food and selected items, so their
 * clicks can find a match in all_list. The comment response starts a second request for child
 * courses, and only that reply builds the comment section. Every course click goes through
 * StartPlay, which asks for login first or else opens the detail screen.
 */
package com.evdatix.TK.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.ClassListActivity;
import com.evdatix.TK.activity.SearchActivity;
import com.evdatix.TK.adapter.ImageAdapter;
import com.evdatix.TK.adapter.IndexAllList2Adapter;
import com.evdatix.TK.adapter.IndexAllListAdapter;
import com.evdatix.TK.adapter.IndexClassAdapter;
import com.evdatix.TK.adapter.IndexCommentAdapter;
import com.evdatix.TK.adapter.IndexFreeClassAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.util.LoginUtils;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class IndexFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag shared by every log call in this fragment, including those inside the request
     * callbacks.
     */
    private String TAG = "IndexFragment";
    private Banner mBanner1;
    /**
     * Replaced as a whole by the banner response; initBanner reads whatever list this field holds
     * when it is called.
     */
    private List<AdMaterialBean> bannerList = new ArrayList<>();

    private LinearLayout mSearchIndex;

    private TextView mAllMoreIndex;
    private RecyclerView mAllRvIndex;
    private RecyclerView mDriedFoodClassRvIndex;
    private RecyclerView mSelectedClassRvIndex;
    private RecyclerView mFreeClassRvIndex;
    private RecyclerView mHotClassRvIndex;
    private RecyclerView mCommentClassRvIndex;
    private ImageView mUploadSelected;
    private ImageView mUploadDriedFood;
    private LinearLayout mUploadContainerSelected;
    private LinearLayout mUploadContainerDriedFood;
    private FrameLayout mContainerExpress;

    private IndexAllListAdapter indexAllListAdapter;
    private IndexClassAdapter indexClassAdapter;
    private IndexFreeClassAdapter indexFreeClassAdapter;
    private IndexAllList2Adapter indexAllList2Adapter;
    private IndexCommentAdapter indexCommentAdapter;
    /**
     * Reassigned to the response rows by the "all" branch of getVideoList. Clicks in the
     * dried-food, selected, free and comment sections look up their VideoInfoBean here by videoId,
     * so those clicks do nothing until it is loaded.
     */
    private List<VideoInfoBean> all_list = new ArrayList<>();//全部
    private List<VideoExtBean> driedFood_list = new ArrayList<>();//干货
    private List<VideoExtBean> selected_list = new ArrayList<>();//精选
    private List<VideoExtBean> free_list = new ArrayList<>();//免费
    private List<VideoInfoBean> hot_list = new ArrayList<>();//推荐
    private List<VideoExtBean> comment_list = new ArrayList<>();//热评
    private List<VideoInfoBean> comment_child_list = new ArrayList<>();//热评子

    /**
     * Applies the status and navigation bar styling before initView, and returns the inflated
     * layout as this fragment's view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //主页
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;

    }

    /**
     * The views must be found before initIndexAll runs, because that method attaches an adapter to
     * mAllRvIndex.
     */
    private void initView(View view) {

        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar),getContext());
        mBanner1 = view.findViewById(R.id.index_banner);
        getBannerList("index_banner");

        mSearchIndex = view.findViewById(R.id.index_search);
        mSearchIndex.setOnClickListener(this);
        mAllMoreIndex = view.findViewById(R.id.index_all_more);
        mAllMoreIndex.setOnClickListener(this);
        mAllRvIndex = view.findViewById(R.id.index_all_rv);
        mDriedFoodClassRvIndex = view.findViewById(R.id.index_driedFood_class_rv);
        mSelectedClassRvIndex = view.findViewById(R.id.index_selected_class_rv);
        mFreeClassRvIndex = view.findViewById(R.id.index_free_class_rv);
        mHotClassRvIndex = view.findViewById(R.id.index_hot_class_rv);
        mCommentClassRvIndex = view.findViewById(R.id.index_comment_class_rv);
        mUploadDriedFood = view.findViewById(R.id.driedFood_upload);
        mUploadSelected = view.findViewById(R.id.selected_upload);
        mUploadContainerDriedFood=view.findViewById(R.id.driedFood_upload_container);
        mUploadContainerDriedFood.setOnClickListener(this);
        mUploadContainerSelected=view.findViewById(R.id.selected_upload_container);
        mUploadContainerSelected.setOnClickListener(this);

        //展示
        initIndexAll();

        // These requests run independently and their replies can arrive in any order. Each reply
        // fills only its own list and section.
        getVideoList("3008","all2");
        getVideoExtList("0","free");
        getVideoExtList("0","comment");
    }

    /**
     * 部署banner
     */
    private void initBanner() {
        // A new adapter is built from the current bannerList on each call. getBannerList calls
        // this only after it gets a non-empty list.
        mBanner1.setAdapter(new ImageAdapter(getActivity(),getContext(), bannerList));
    }

    /**
     * 部署全部列表item
     */
    private void initIndexAll() {
        // The request goes out before the adapter below is created. Its onResponse relies on
        // indexAllListAdapter being assigned by these lines before the reply is handled.
        getVideoList("3008","");

        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager( getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indexAllListAdapter = new IndexAllListAdapter(all_list);
        mAllRvIndex.setLayoutManager(layoutManager);
        mAllRvIndex.setAdapter(indexAllListAdapter);
        mAllRvIndex.setFocusable(false);
        mAllRvIndex.setNestedScrollingEnabled(false);
        indexAllListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The bounds check skips a click whose position is no longer inside all_list.
                if (all_list != null && all_list.size() > i) {
                    StartPlay(all_list.get(i), false,"");

                }
          }
        });

    }

    /**
     * 部署干货和精选
     */
    private void initIndex02(RecyclerView recyclerView, List<VideoExtBean> list) {

        // Three spans in horizontal orientation lay the items out in three rows that scroll
        // sideways. Each call replaces the shared indexClassAdapter field, so that field holds
        // whichever of the two sections was set up last.
        GridLayoutManager layoutManager = new GridLayoutManager( getContext(), 3);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indexClassAdapter = new IndexClassAdapter(list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(indexClassAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        indexClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Finds the first all_list entry with the same videoId as the clicked item and
                // plays it, passing the item's own id as vId. For example, if item i has videoId
                // "v7" and all_list[4] also has "v7", the call is StartPlay(all_list[4], false,
                // item id). If there is no match, or all_list is empty, nothing happens.
                for (int j = 0; j < all_list.size(); j++) {
                    if (list != null && list.size() > i) {
                        if (list.get(i).getVideoId().equals(all_list.get(j).getVideoId())) {
                            StartPlay(all_list.get(j), false,list.get(i).getId());
                            break;
                        }
                    }
                }

            }
        });
    }

    /**
     * 部署免费课
     */
    private void initIndexFree(List<VideoExtBean> list) {

        // One span in the default vertical orientation gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        indexFreeClassAdapter = new IndexFreeClassAdapter(list);
        mFreeClassRvIndex.setLayoutManager(layoutManager);
        mFreeClassRvIndex.setAdapter(indexFreeClassAdapter);
        mFreeClassRvIndex.setFocusable(false);
        mFreeClassRvIndex.setNestedScrollingEnabled(false);
        indexFreeClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                // The loop runs over the same range as j < size. It uses the same videoId lookup
                // as the other sections, but passes isFree as true, so StartPlay also adds the
                // freeId extra. Each id it checks is logged.
                for (int j = 0; j <= all_list.size() - 1; j++) {
                    if (list != null && list.size() > i) {
                        Log.e(TAG, "onItemClick: " + all_list.get(j).getVideoId());
                        if (all_list.get(j).getVideoId().equals(list.get(i).getVideoId())) {
                            StartPlay(all_list.get(j), true,list.get(i).getId());
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * 部署推荐视频
     */
    private void initIndexAll2(List<VideoInfoBean> list) {

        // Three columns in vertical orientation; with the three items of hot_list this is one row.
        GridLayoutManager layoutManager = new GridLayoutManager( getContext(), 3);
        indexAllList2Adapter = new IndexAllList2Adapter(list);
        mHotClassRvIndex.setLayoutManager(layoutManager);
        mHotClassRvIndex.setAdapter(indexAllList2Adapter);
        mHotClassRvIndex.setFocusable(false);
        mHotClassRvIndex.setNestedScrollingEnabled(false);
        indexAllList2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The hot items are already VideoInfoBean rows from getVideoList, so they are
                // played directly with no all_list lookup and an empty item id.
                if (list != null && list.size() > i) {
                    StartPlay(list.get(i), false,"");
                }
            }
        });

    }
    /**
     * 部署热评课程
     */
    private void initIndexComment(List<VideoExtBean> list,List<VideoInfoBean>list2) {

        // A single horizontal row. The adapter receives both the comment items and their child
        // courses.
        GridLayoutManager layoutManager =new GridLayoutManager( getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indexCommentAdapter = new IndexCommentAdapter(list,list2);
        mCommentClassRvIndex.setLayoutManager(layoutManager);
        mCommentClassRvIndex.setAdapter(indexCommentAdapter);
        mCommentClassRvIndex.setFocusable(false);
        mCommentClassRvIndex.setNestedScrollingEnabled(false);
        indexCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Same videoId lookup into all_list as the dried-food and selected sections, with
                // isFree false.
                for (int j = 0; j < all_list.size(); j++) {
                    if (list != null && list.size() > i) {
                        if (all_list.get(j).getVideoId().equals(list.get(i).getVideoId())) {
                            StartPlay(all_list.get(j), false,list.get(i).getId());
                            break;
                        }
                    }
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Rotates the refresh icon, then after 1000 ms clears the animation and asks for a new
            // dried-food batch, keyed by a random video from all_list.
            case R.id.driedFood_upload_container:
                //换一批

                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
                // 添加动画播放完毕之后是否保持动画状态：true是保持，fasle是不保持
                anim.setFillAfter(true);
                // 使用ImageView的startAnimation方法执行动画
                mUploadDriedFood.startAnimation(anim);
                // A Handler created without arguments posts to the looper of the thread that
                // creates it, here the one handling the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUploadDriedFood.clearAnimation();
                        // If all_list is still empty, the icon stops spinning and no request is
                        // sent.
                        if (all_list != null && all_list.size() > 0){
                            getVideoExtList(all_list.get(new Random().nextInt(all_list.size())).getVideoId(),"driedFood");
                        }

                    }

                    // 设置延迟的时间，1s延迟
                }, 1000);
                break;
            // The same spin-and-delay pattern as the dried-food case, for the selected section.
            case R.id.selected_upload_container:
                //换一批
                Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
                // 添加动画播放完毕之后是否保持动画状态：true是保持，fasle是不保持
                anim2.setFillAfter(true);
                // 使用ImageView的startAnimation方法执行动画
                mUploadSelected.startAnimation(anim2);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 动画执行完毕之后，移除该动画
                        mUploadSelected.clearAnimation();
                        // Type "" reaches the final else branch of getVideoExtList, which shuffles
                        // the rows and shows up to nine, so each press can show a different set.
                        getVideoExtList("0","");
                    }

                    // 设置延迟的时间，1s延迟
                }, 1000);

                break;
            // Opens search; no data is passed.
            case R.id.index_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // Opens the full course list; no data is passed.
            case R.id.index_all_more:
                startActivity(new Intent(getActivity(),ClassListActivity.class));

                break;

            default:
                break;
        }

    }
    //-----------------------------------------------------------------------------------------------------------------------------------------跳转
    private void StartPlay(VideoInfoBean videoInfoBean, boolean isFree, String vId) {
        // A user who is not logged in is sent to the login flow, and no detail screen opens for
        // this click. Any exception while building or starting the intent is printed and does not
        // propagate.
        try{
            if (!ResponseUtils.isLogin()) {
                new LoginUtils(getActivity()).authLogin();
            }else {
                    // The detail screen receives the videoId as sourceId, the clicked item's id as
                    // itemId, the price fields, params1 as img and params2 as title.
                    Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                    intent.putExtra("sourceId", videoInfoBean.getVideoId());
                    intent.putExtra("itemId", vId);
                    intent.putExtra("priceCode", videoInfoBean.getPriceCode());
                    intent.putExtra("priceTags", videoInfoBean.getPriceTags());
                    intent.putExtra("img", videoInfoBean.getParams1());
                    intent.putExtra("free_flag", isFree);
                    intent.putExtra("title", videoInfoBean.getParams2());
                // For free courses the same vId is also sent under freeId; other courses do not
                // get this extra.
                if (isFree){
                    intent.putExtra("freeId", vId);
                }
                    startActivity(intent);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------------TK
    /**
     * 获取视频信息列表
     * @param categoryId type为comment_child时3014
     */
    private void getVideoList(String categoryId,String type) {
        try {

            // Each request carries the category id that was passed in, plus the fixed app id.
            ReqVideoBean reqData = new ReqVideoBean();
            reqData.setCategoryId(categoryId);
            reqData.setAppId("TK");

            RequestGetVideo.getData(reqData, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 错误回调
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // Replies that ResponseUtils.isSuccess rejects are dropped without a retry,
                    // and the section stays as it was.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean respVideoBeanList = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (respVideoBeanList.getRows() != null) {
                            // The type chooses what the rows fill: "all2" fills the hot section,
                            // "comment_child" fills the comment children, and any other value,
                            // such as "", fills all_list.
                            if ("all2".equals(type)) {
                                //推荐
                                if (ResponseUtils.isUpload()){
                                    // Three random row indexes are stored in SPUtils so later
                                    // loads can reuse the same picks. nextInt(size) yields 0 to
                                    // size - 1, so any row can be chosen, and two picks can match.
                                    SPUtils.getInstance().put("hotNum1",new Random().nextInt(respVideoBeanList.getRows().size()));
                                    SPUtils.getInstance().put("hotNum2",new Random().nextInt(respVideoBeanList.getRows().size()));
                                    SPUtils.getInstance().put("hotNum3",new Random().nextInt(respVideoBeanList.getRows().size()));
                                    // hot_list always ends up with exactly three entries. The
                                    // modulo keeps a stored index in range: a stored 7 with 5 rows
                                    // gives 7 % 5 = 2.
                                    hot_list.clear();
                                    hot_list.add(respVideoBeanList.getRows().get(SPUtils.getInstance().getInt("hotNum1",0) % respVideoBeanList.getRows().size()));
                                    hot_list.add(respVideoBeanList.getRows().get(SPUtils.getInstance().getInt("hotNum2",1) % respVideoBeanList.getRows().size()));
                                    hot_list.add(respVideoBeanList.getRows().get(SPUtils.getInstance().getInt("hotNum3",2) % respVideoBeanList.getRows().size()));
                                    initIndexAll2(hot_list);

                                }else {
                                    // The date is recorded before isUpload is asked again, so the
                                    // second check sees it. If that check is false, the indexes
                                    // stored by an earlier load are reused, and the defaults 0, 1
                                    // and 2 apply only when none was ever stored. Each index wraps
                                    // round a shorter row list.
                                    ResponseUtils.setTodayDate(new Date());
                                    if (ResponseUtils.isUpload()){
                                        SPUtils.getInstance().put("hotNum1",new Random().nextInt(respVideoBeanList.getRows().size()));
                                        SPUtils.getInstance().put("hotNum2",new Random().nextInt(respVideoBeanList.getRows().size()));
                                        SPUtils.getInstance().put("hotNum3",new Random().nextInt(respVideoBeanList.getRows().size()));
                                    }
                                    hot_list.clear();
                                    hot_list.add(respVideoBeanList.getRows().get(SPUtils.getInstance().getInt("hotNum1",0) % respVideoBeanList.getRows().size()));
                                    hot_list.add(respVideoBeanList.getRows().get(SPUtils.getInstance().getInt("hotNum2",1) % respVideoBeanList.getRows().size()));
                                    hot_list.add(respVideoBeanList.getRows().get(SPUtils.getInstance().getInt("hotNum3",2) % respVideoBeanList.getRows().size()));
                                    initIndexAll2(hot_list);
                                }
                            } else if("comment_child".equals(type)){
                                //热评的子课程
                                Collections.shuffle(respVideoBeanList.getRows());
                                // The rows are shuffled and at most the first ten are kept.
                                // subList returns a view backed by the shuffled rows list.
                                comment_child_list =(respVideoBeanList.getRows().size()>10)? respVideoBeanList.getRows().subList(0,10):respVideoBeanList.getRows();
                                // comment_list is already set here, because this request is only
                                // started from the comment branch of getVideoExtList after
                                // comment_list has been filled.
                                initIndexComment(comment_list,comment_child_list);
                            }else {
                                // all_list now points at the response rows. The adapter gets the
                                // same rows through addData and is told to redraw.
                                all_list=respVideoBeanList.getRows();
                                indexAllListAdapter.addData(respVideoBeanList.getRows());
                                indexAllListAdapter.notifyDataSetChanged();

                                if (all_list.size() > 0) {
                                    // The dried-food request is keyed by one randomly chosen
                                    // video. For example, with 20 rows, nextInt(20) picks an index
                                    // from 0 to 19.
                                    getVideoExtList(all_list.get(new Random().nextInt(all_list.size())).getVideoId(),"driedFood");
                                }
                                // The selected section is requested here, after all_list is set,
                                // so its clicks have rows to match against.
                                getVideoExtList("0","");
                            }


                        }else {
                            // A null row list sends another request with no count kept. The
                            // comment-child case repeats category 3014; every other type is sent
                            // with 3008, whatever categoryId was passed in.
                            if ("comment_child".equals(type)){
                                //热评的子课程
                                getVideoList("3014","comment_child");
                            }else {
                                getVideoList("3008",type);
                            }

                        }

                    }
                }


            });
        }catch (Exception e){
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * 根据视频id查TK信息
     * @param videoId 视频id
     * @param type driedFood干货,""精选
     */
    private void getVideoExtList(String videoId,String type) {
        try {

            // Every request uses category 3008. The dried-food request passes a real videoId; the
            // free, comment and selected requests pass "0".
            ReqVideoExtBean reqVideoExtBean = new ReqVideoExtBean();
            reqVideoExtBean.setCategoryId("3008");
            reqVideoExtBean.setVideoId(videoId);
            reqVideoExtBean.setAppId("TK");
            RequestGetVideo.geVideoExt(reqVideoExtBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 错误回调
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoExtBean respVideoExtBean = new Gson().fromJson(realResponse, RespVideoExtBean.class);
                        // A null row list sends the same request again with the same id and type;
                        // an empty one is the answer and is not asked again.
                        if (respVideoExtBean.getRows() != null && respVideoExtBean.getRows().size() > 0) {
                            // A fresh list for each reply, so the xiaomi filter never changes the
                            // response rows themselves.
                            List<VideoExtBean> tempList=new ArrayList<>();
                            tempList.clear();

                            //小米渠道时，过滤时长中含"1"的课程
                            if (SPUtils.getInstance().getString("app_channel_no","Umeng").contains("xiaomi")){
                                // Example: with the channel set to xiaomi, a duration of "12:30"
                                // is dropped and "05:20" is kept. When no channel is stored, the
                                // default "Umeng" means nothing is filtered. The filter can leave
                                // the list empty, and the branches below still run.
                                for (int i = 0; i <respVideoExtBean.getRows().size(); i++) {
                                    if (!respVideoExtBean.getRows().get(i).getDuration().contains("1")){
                                        tempList.add(respVideoExtBean.getRows().get(i));
                                    }
                                }
                            }else {
                                tempList.addAll(respVideoExtBean.getRows());
                            }
                            // An unrecognised type, including "", falls through to the selected
                            // branch.
                            if ("driedFood".equals(type)){
                                // The list is cleared and refilled in place, so initIndex02 and
                                // its click listener keep working on the same list object.
                                driedFood_list.clear();
                                driedFood_list.addAll(tempList);
                                initIndex02(mDriedFoodClassRvIndex,driedFood_list);
                            } else if ("comment".equals(type)) {
                                //热评
                                Collections.shuffle(tempList);
                                // comment_list may become a subList view of tempList rather than a
                                // separate copy.
                                comment_list =(tempList.size()>10)? tempList.subList(0,10):tempList;
                                if (comment_list.size()>0){
                                    // Children are requested only when at least one comment item
                                    // survived the filter.
                                    getVideoList("3014","comment_child");
                                }
                            }else if ("free".equals(type)){
                                free_list.clear();
                                // The free section shows only the third item of the filtered list,
                                // and stays empty when the list has fewer than three.
                                if (tempList.size() > 2) {
                                    free_list.add(tempList.get(2));
                                }
                                initIndexFree(free_list);
                            } else {
                                // At most nine items are kept; in the three-row horizontal grid,
                                // nine items fill three columns.
                                Collections.shuffle(tempList);
                                selected_list.clear();
                                selected_list.addAll((tempList.size()>=9)? tempList.subList(0,9):tempList);
                                initIndex02(mSelectedClassRvIndex,selected_list);
                            }


                        }else if (respVideoExtBean.getRows() == null) {
                            // Repeats the identical request. A non-null empty row list falls
                            // through both branches and leaves every section unchanged.
                            getVideoExtList(videoId,type);
                        }

                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * 上层广告接口获取
     * @param code banner code 客户端固定传递一个
     */
    private void getBannerList(String code) {
        try {

            // Asks for the banner ads for the given code, sending a fixed app version string, the
            // app id and the stored channel number (empty if none is stored).
            ReqGetAdListBean reqData = new ReqGetAdListBean();
            reqData.setCode(code);
            reqData.setAppCode("1.1.7");
            reqData.setAppId("TK");
            reqData.setChannelNumber(SPUtils.getInstance().getString("app_channel_no",""));
            RequestGetAdList.getData(reqData, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 错误回调
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw reply is logged before it is unwrapped.
                    Log.d(TAG, "返回:" + response);
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespAdBean respAdBean = new Gson().fromJson(realResponse, RespAdBean.class);
                        AdBean adBean = respAdBean.getData();
                        //数据体
                        List<AdMaterialBean> dataList = adBean.getDataList();
                        // The banner is replaced only when the reply has at least one item; a null
                        // or empty list leaves the current banner as it is.
                        if (adBean.getDataList()!=null&& adBean.getDataList().size()> 0){
                            bannerList=dataList;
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
     * 刷新干货和精选列表
     */
    @Override
    public void onResume() {
        // Both sections are rebuilt with fresh adapters only when both lists hold items. If either
        // list is empty, neither section is rebuilt.
        super.onResume();

        if (driedFood_list.size()>0&&selected_list.size()>0){
            initIndex02(mDriedFoodClassRvIndex,driedFood_list);
            initIndex02(mSelectedClassRvIndex,selected_list);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the pause and does nothing more.
        Log.e(TAG, "onPause: " );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the start and does nothing more.
        Log.e(TAG, "onStart: " );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the fragment becomes visible, it runs the same rebuild of the dried-food and selected
     * sections as onResume, under the same both-lists-non-empty condition.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (driedFood_list.size()>0&&selected_list.size()>0) {
                initIndex02(mDriedFoodClassRvIndex, driedFood_list);
                initIndex02(mSelectedClassRvIndex, selected_list);
            }
        }
    }
}
