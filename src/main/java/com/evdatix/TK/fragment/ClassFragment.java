/*
 * Builds the course screen from three sources: a shuffled grid of up to ten course items fetched
 * over the network, a list of locally saved watch records, and a list of videos whose price code
 * matches one of the logged-in user's product codes. getVideoList loads every video of category
 * 3008 into all_list and then getVideoExtList loads the items into class_list. Grid and record
 * clicks both look up the matching VideoInfoBean in all_list by videoId before StartPlay opens the
 * detail screen. check asks which functions the user owns and, through getVideo and showView,
 * picks between the matched-video list and the course grid. check and initList run again each time
 * the fragment becomes visible to the user.
 */
package com.evdatix.TK.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.RechargeActivity;
import com.evdatix.TK.adapter.DyAdapter;
import com.evdatix.TK.adapter.RecordListAdapter;
import com.evdatix.TK.adapter.StudyClassAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.config.InitAdConfig;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.request.BaseListener;
import com.evdatix.TK.request.BaseRequest;
import com.evdatix.TK.util.DBUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.UserFuctionBean;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class ClassFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRvClass;
    private StudyClassAdapter studyClassAdapter;
    private ImageView mPageDefault;
    private RecyclerView mRecordRvClass;
    private RecordListAdapter recordListAdapter;
    private SuperTextView mClean;
    private RelativeLayout mEntranceMember;
    private SuperTextView mEntranceTitleMember;
    private RecyclerView dy_list;
    private LinearLayout dy_container;
    /**
     * Course items shown in the grid; never more than ten after getVideoExtList trims the shuffled
     * rows.
     */
    private List<VideoExtBean> class_list = new ArrayList<>();
    /**
     * Every video of the loaded category; grid and record clicks search it by videoId, so an item
     * whose video is absent here does nothing when tapped.
     */
    private List<VideoInfoBean> all_list = new ArrayList<>();
    /**
     * Backing list of dyAdapter; getVideo fills it in place so the adapter keeps the same
     * reference.
     */
    private List<VideoInfoBean> mList = new ArrayList<>();

    private DyAdapter dyAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        dy_list = view.findViewById(R.id.dy_list);
        dy_container = view.findViewById(R.id.dy_container);
        mRvClass = view.findViewById(R.id.class_rv);
        mClean = view.findViewById(R.id.clean);
        mClean.setOnClickListener(this);
        mPageDefault = view.findViewById(R.id.default_page);
        mRecordRvClass = view.findViewById(R.id.class_record_rv);
        mEntranceMember = view.findViewById(R.id.member_entrance);
        mEntranceTitleMember = view.findViewById(R.id.member_entrance_title);
        mEntranceTitleMember.setOnClickListener(this);
        // initDyList runs first, so the adapter already exists when check's asynchronous reply
        // fills mList.
        initDyList();
        // Starts the two-step load: this request fills all_list and only on success triggers
        // getVideoExtList, which builds the grid.
        getVideoList("3008");
        // The member entrance is shown only when the pay flag from the ad config is on.
        if (InitAdConfig.isOpenPayFlag()) {
            mEntranceMember.setVisibility(View.VISIBLE);
        } else {
            mEntranceMember.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the vertical list of matched videos; a tap calls StartPlay with isRecord true and an
     * empty item id, so the intent carries free_flag true and an empty freeId.
     */
    private void initDyList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dyAdapter = new DyAdapter(R.layout.item_study_class, mList);
        dy_list.setLayoutManager(linearLayoutManager);
        dy_list.setAdapter(dyAdapter);
        dyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StartPlay(mList.get(position), true, "");
            }
        });
        // check may return without a request, leaving the default layout visibility in place.
        check();
    }

    /**
     * Shows the matched-video container only when the user is logged in, isAll is false and
     * hasList is true; every other case shows the course grid instead. Example: logged in, isAll
     * false, hasList true hides mRvClass and shows dy_container; the same with isAll true shows
     * mRvClass.
     */
    private void showView(boolean isAll, boolean hasList) {
        if (!ResponseUtils.isLogin() || isAll || !hasList) {
            dy_container.setVisibility(View.GONE);
            mRvClass.setVisibility(View.VISIBLE);
        } else {
            dy_container.setVisibility(View.VISIBLE);
            mRvClass.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when logged out; otherwise the reply to checkFunctions drives showView directly
     * or through getVideo.
     */
    private void check() {
        if (!ResponseUtils.isLogin()) {
            return;
        }
        BaseRequest.checkFunctions(new BaseListener<List<UserFuctionBean>>() {
            @Override
            public void success(List<UserFuctionBean> userFuctionBeans) {
                // No functions, like a failed request, falls back to the course grid.
                if (userFuctionBeans == null || userFuctionBeans.size() == 0) {
                    showView(false, false);
                } else {
                    boolean isALL = false;
                    for (UserFuctionBean bean : userFuctionBeans) {
                        // The constant is on the left so a null product code gives false instead
                        // of throwing.
                        if ("TK_ALL".equals(bean.getProductCode())) {
                            isALL = true;
                            break;
                        }
                    }
                    if (isALL) {
                        //显示所有vip
                        showView(true, true);
                    } else {
                        // Without the all-access code the videos must be fetched and matched
                        // against each owned product code before a view is chosen.
                        getVideo(userFuctionBeans);
                    }

                }
            }

            @Override
            public void error(String msg) {
                showView(false, false);
            }
        });
    }

    /**
     * Fetches category 3008 and keeps videos whose priceCode equals a product code, ordered by the
     * function list first and the video list second; a video matching two functions is added
     * twice. Example: functions [A, B] and videos with codes B, A, C give mList = [video A, video
     * B].
     */
    private void getVideo(List<UserFuctionBean> userFuctionBeans) {

        BaseRequest.fetchData("3008", new BaseListener<List<VideoInfoBean>>() {
            @Override
            public void success(List<VideoInfoBean> videoList) {
                // A null or empty reply leaves mList and the current visibility unchanged.
                if (videoList != null && videoList.size() > 0) {
                    // mList is the list held by dyAdapter, so it is cleared and refilled in place
                    // rather than replaced.
                    mList.clear();
                    for (UserFuctionBean functionBean : userFuctionBeans) {
                        for (VideoInfoBean infoBean : videoList) {
                            String functionCode = functionBean.getProductCode();
                            String code = infoBean.getPriceCode();
                            if (functionCode.equals(code)) {
                                mList.add(infoBean);
                            }
                        }
                    }
                    // The null check covers a reply that comes back before initDyList has run.
                    if (dyAdapter != null) {
                        dyAdapter.notifyDataSetChanged();
                    }
                    // The matched list is shown only if at least one video matched.
                    showView(false, mList.size() > 0);
                }
            }

            // A failed fetch changes nothing on screen.
            @Override
            public void error(String msg) {

            }
        });
    }

    /**
     * Called after each successful getVideoExtList, building a new adapter over class_list; with
     * horizontal orientation the span count of 2 counts rows, so items lie in two rows that scroll
     * sideways.
     */
    private void initClass() {

        studyClassAdapter = new StudyClassAdapter(class_list);
        GridLayoutManager newsLayoutManager = new GridLayoutManager(getContext(), 2);
        newsLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRvClass.setLayoutManager(newsLayoutManager);
        mRvClass.setAdapter(studyClassAdapter);
        studyClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Plays the first all_list video with the same videoId, passing isRecord false so
                // no freeId is sent, and the grid item's own id as itemId.
                for (int i = 0; i < all_list.size(); i++) {
                    if (class_list.get(position).getVideoId().equals(all_list.get(i).getVideoId())) {
                        StartPlay(all_list.get(i), false, class_list.get(position).getId());
                        break;
                    }
                }
            }
        });
    }

    /**
     * 获取历史记录
     */
    private void initList() {
        // tempList is captured by both click handlers; each deletion calls initList again, which
        // reads the database afresh and attaches new handlers.
        List<ClassRecordBean> tempList = DBUtil.getAllClass();
        if (tempList != null && tempList.size() > 0) {
            // The adapter gets its own second read of the database, so its rows and tempList come
            // from separate reads of the same data.
            recordListAdapter = new RecordListAdapter(DBUtil.getAllClass());
            mPageDefault.setVisibility(View.GONE);
            mRecordRvClass.setVisibility(View.VISIBLE);
            GridLayoutManager newsLayoutManager = new GridLayoutManager(getContext(), 1);
            mRecordRvClass.setLayoutManager(newsLayoutManager);
            mRecordRvClass.setAdapter(recordListAdapter);
            recordListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    SelectDialog.show(getContext(), "温馨提示", "数据删除不可恢复,确定删除当前数据", "确定", (dialog, which) -> {
                        // Deletes by the record's row id only if the position lies within the
                        // captured list, then rebuilds from the database.
                        if (tempList.size() > position) {
                            DBUtil.deleteClass(tempList.get(position).getMId());
                            initList();
                        }
                    }, "取消", (dialog, which) -> {
                    }).setCanCancel(true);
                    // Consumed, so the press does not also open the video behind the dialog.
                    return true;
                }
            });
            recordListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    for (int i = 0; i < all_list.size(); i++) {
                        // Records play with isRecord true, so the record's id goes out both as
                        // itemId and as freeId.
                        if (tempList.size() > position && tempList.get(position).getVideoId().equals(all_list.get(i).getVideoId())) {
                            StartPlay(all_list.get(i), true, tempList.get(position).getId());
                            break;
                        }
                    }
                }
            });
        } else {
            // With no saved records the default image takes the list's place.
            mPageDefault.setVisibility(View.VISIBLE);
            mRecordRvClass.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clear button asks for confirmation before deleting every record and rebuilding the
        // list; the member title opens RechargeActivity.
        switch (v.getId()) {
            case R.id.clean:
                SelectDialog.show(getContext(), "温馨提示", "数据删除不可恢复,确定删除所有数据", "确定", (dialog, which) -> {
                    DBUtil.deleteAllClass();
                    initList();
                }, "取消", (dialog, which) -> {
                }).setCanCancel(true);
                break;
            case R.id.member_entrance_title:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
        }
    }

    /**
     * Copies the video's fields into the intent for ClassDetailActivity, with params1 sent as the
     * image and params2 as the title. free_flag carries isRecord, and freeId is added only when
     * isRecord is true. Any exception while building or starting the intent is printed and
     * dropped.
     */
    private void StartPlay(VideoInfoBean videoInfoBean, boolean isRecord, String itemId) {
        try {
            Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
            intent.putExtra("sourceId", videoInfoBean.getVideoId());
            intent.putExtra("itemId", itemId);
            intent.putExtra("priceCode", videoInfoBean.getPriceCode());
            intent.putExtra("priceTags", videoInfoBean.getPriceTags());
            intent.putExtra("img", videoInfoBean.getParams1());
            intent.putExtra("title", videoInfoBean.getParams2());
            intent.putExtra("free_flag", isRecord);
            if (isRecord) {
                intent.putExtra("freeId", itemId);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests videos of the given category for app id TK; the reply is unwrapped by
     * getRealResponse before the success check and Gson parsing. Errors and non-success replies
     * are dropped with no change to the screen.
     */
    private void getVideoList(String category_id) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(category_id);
            reqVideoBean.setAppId("TK");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        //成功
                        RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                        // Rows replace all_list and then the course items are requested; a reply
                        // with null rows issues the request again with category 3008.
                        if (respVideoBean.getRows() != null) {
                            all_list.clear();
                            all_list.addAll(respVideoBean.getRows());
                            getVideoExtList("");
                        } else {
                            getVideoList("3008");
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends an empty videoId with category 3008 and app id TK, then filters, shuffles and trims
     * the rows into class_list before initClass rebuilds the grid. A reply with null rows repeats
     * the request.
     */
    private void getVideoExtList(String videoId) {
        try {
            ReqVideoExtBean bean = new ReqVideoExtBean();
            bean.setCategoryId("3008");
            bean.setVideoId(videoId);
            bean.setAppId("TK");
            RequestGetVideo.geVideoExt(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        //成功
                        RespVideoExtBean videoExtBean = new Gson().fromJson(response, RespVideoExtBean.class);
                        if (videoExtBean.getRows() != null) {
                            List<VideoExtBean> tempList = new ArrayList<>();
                            tempList.clear();
                            // When the stored channel string, or its default when unset, contains
                            // the checked substring, rows whose duration text contains the
                            // character 1 are left out; other channels keep every row.
                            if (SPUtils.getInstance().getString("app_channel_no", "Umeng").contains("xiaomi")) {
                                for (int i = 0; i < videoExtBean.getRows().size(); i++) {
                                    if (!videoExtBean.getRows().get(i).getDuration().contains("1")) {
                                        tempList.add(videoExtBean.getRows().get(i));
                                    }
                                }
                            } else {
                                tempList.addAll(videoExtBean.getRows());
                            }
                            // Shuffling before trimming makes the shown items a random pick that
                            // can change on each load.
                            Collections.shuffle(tempList);
                            class_list.clear();
                            // Example: 14 rows after filtering show the first 10 of the shuffled
                            // order; 6 rows show all 6.
                            if (tempList.size() > 10) {
                                class_list.addAll(tempList.subList(0, 10));
                            } else {
                                class_list.addAll(tempList);
                            }
                            initClass();

                        } else {
                            getVideoExtList("");
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Can be called before onCreateView, so initList runs only once mRecordRvClass shows the views
     * exist; check itself touches no view until its reply arrives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            check();
            if (mRecordRvClass != null) {
                initList();
                // VIP users get one label text on the member entrance and everyone else gets the
                // other.
                if (ResponseUtils.isVipUser() && mEntranceTitleMember != null) {
                    mEntranceTitleMember.setText("立即续费");
                } else {
                    mEntranceTitleMember.setText("立即开通");
                }
            }
        }
    }
}
