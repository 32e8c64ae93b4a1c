/*
 * Runs the search screen: it shows saved search history, three random suggestions from a local
 * keyword library and a twelve-entry hot list kept through DBUtil, and it searches a remote video
 * API by keyword. onCreate first requests the full video list for a category into all_list, then
 * builds the three local lists. A tap on a history, suggestion or hot item, or on the search
 * button, goes through setSearch, which saves the term, rebuilds history and calls
 * getVideoExtList. Results go into search_list and are shown by initSearchList. A result tap is
 * matched by video id against all_list to open ClassDetailActivity, so results open nothing until
 * that first request has filled all_list.
 */
package com.evdatix.TK.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.evdatix.TK.R;
import com.evdatix.TK.adapter.SearchAdapter;
import com.evdatix.TK.adapter.SearchHotAdapter;
import com.evdatix.TK.adapter.SearchLatelyAdapter;
import com.evdatix.TK.adapter.StudyClassAdapter;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.DataBean;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.dao.bean.HotSearchBean;
import com.evdatix.TK.dao.bean.SearchRecordBean;
import com.evdatix.TK.util.DBUtil;
import com.evdatix.TK.widget.FlexboxLayoutManagerCustom;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Implements OnClickListener so one onClick switch handles the back, search, clear-history,
 * clear-text, reshuffle and expand/collapse buttons registered in initView.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "SearchActivity";
    private View mTopbarMy;
    private ImageView mBackIv;
    private EditText mEditSearch;
    private TextView mBtnSearch;
    private ImageView mDelete;
    private RecyclerView mRvRecord;
    private RecyclerView mRvHot;
    private ImageView mCancelEdit;
    private TextView mEmptyRecord;
    private ImageView mUploadSearch;
    private RecyclerView mRvLately;
    private ScrollView mRecordContainerSearch;
    private RecyclerView mListRvSearch;
    private LinearLayout mPageDefault;
    private RelativeLayout mListContainerSearch;
    private PromptDialog promptDialog;
    private ImageView mDownDrop;
    private ImageView mUpDrop;
    private SearchAdapter searchRecordAdapter;
    private SearchHotAdapter searchHotAdapter;
    private SearchLatelyAdapter searchLatelyAdapter;

    /**
     * 搜索记录Bean
     */
    private List<SearchRecordBean> recordBeanList = new ArrayList<>();

    /**
     * 控制一周上传一次，重置热门搜索
     */
    private boolean isUpload = true;

    /**
     * 本地搜索词库，最近搜索和热门搜索使用
     */
    private List<DataBean> list = DataBean.getSearch();
    private StudyClassAdapter studyClassAdapter;
    /**
     * Cleared and refilled on each successful search response, then handed to initSearchList,
     * which builds a new result adapter from it.
     */
    private List<VideoExtBean> search_list = new ArrayList<>(); //搜索结果的列表
    /**
     * Filled by getVideoList and read by result taps, which look up the full video entry here by
     * video id. While it is empty, taps on results do nothing.
     */
    private List<VideoInfoBean> all_list = new ArrayList<>(); //全部数据
    /**
     * Passed to FlexboxLayoutManagerCustom in initRecord. The value 1 gives the collapsed history
     * with the down arrow; 100 is set by drop_down and shows the up arrow.
     */
    private int maxLines = 1; //控制搜索记录显示行数
    /**
     * Set when the Monday hot-list reset runs in initHot. It stays zero until that happens in this
     * activity instance, and while it is zero the one-day check there is skipped.
     */
    private long time=0; //时间戳:毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        promptDialog = new PromptDialog(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        // Requested before the views are built. The response arrives asynchronously and only fills
        // all_list, so nothing in initView depends on it.
        getVideoList("3008");
        initView();
    }

    /**
     * 视图初始化及监听
     */
    private void initView() {
        mTopbarMy = findViewById(R.id.my_topbar);
        //需要动态设置paddingtop的view布局
        StatusBarUtil.setMyBarHeight(mTopbarMy,this);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mEditSearch = findViewById(R.id.search_edit);
        mBtnSearch = findViewById(R.id.search_btn);
        mBtnSearch.setOnClickListener(this);
        mDelete = findViewById(R.id.delete);
        mDelete.setOnClickListener(this);
        mRvRecord = findViewById(R.id.record_rv);
        mRvHot = findViewById(R.id.hot_rv);
        mCancelEdit = findViewById(R.id.edit_cancel);
        mCancelEdit.setOnClickListener(this);
        mEmptyRecord = findViewById(R.id.record_empty);
        mUploadSearch = findViewById(R.id.search_upload);
        mUploadSearch.setOnClickListener(this);
        mRvLately = findViewById(R.id.lately_rv);
        mRecordContainerSearch = findViewById(R.id.search_record_container);
        mListRvSearch = findViewById(R.id.search_list_rv);
        mPageDefault = findViewById(R.id.default_page);
        mListContainerSearch = findViewById(R.id.search_list_container);
        mDownDrop = findViewById(R.id.drop_down);
        mDownDrop.setOnClickListener(this);
        mUpDrop = findViewById(R.id.drop_up);
        mUpDrop.setOnClickListener(this);

        // All three callbacks show the clear-text icon only while the field has text.
        // onTextChanged also switches from the results panel back to the history panel whenever
        // the field becomes empty, for example after edit_cancel or after deleting the last
        // character.
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is the text before the change, so this reflects the old state. The
                // afterTextChanged check below sets the final visibility.
                if (!StringUtils.isEmpty(s)) {
                    mCancelEdit.setVisibility(View.VISIBLE);
                } else {
                    mCancelEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s)) {
                    mCancelEdit.setVisibility(View.VISIBLE);
                } else {
                    mCancelEdit.setVisibility(View.GONE);
                    mRecordContainerSearch.setVisibility(View.VISIBLE);
                    mListContainerSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s)) {
                    mCancelEdit.setVisibility(View.VISIBLE);
                } else {
                    mCancelEdit.setVisibility(View.GONE);
                }
            }
        });

        initRecord();
        Collections.shuffle(list); //先打乱再提取前三
        //初始化热门列表
        if (DBUtil.getAllHot().size() <= 0){
            for (int i=0; i<12; i++){
                HotSearchBean hotbean = new HotSearchBean();
                hotbean.setTitle(list.get(i).title);
                //Random().nextInt(3000)范围是[0,3000)
                hotbean.setViews(new Random().nextInt(3000));
                DBUtil.addHot(hotbean);
            }
        }

        // The first three shuffled library entries become the suggestions, so the library must
        // hold at least three entries.
        initLately(list.subList(0,3));
        initHot();
    }

    /**
     * 初始化搜索记录
     */
    private void initRecord() {
        // Re-read from the database on every call, so the history matches stored data. It is
        // called from onResume, setSearch, the clear-history confirm, edit_cancel and both drop
        // arrows.
        recordBeanList = DBUtil.getAllSearch();
        if (recordBeanList.size() == 0) {//无记录时隐藏下拉搜索按钮
            mRvRecord.setVisibility(View.GONE);
            mDownDrop.setVisibility(View.GONE);
            mUpDrop.setVisibility(View.GONE);
            mEmptyRecord.setVisibility(View.VISIBLE);
        } else {
            mRvRecord.setVisibility(View.VISIBLE);
            mEmptyRecord.setVisibility(View.GONE);
            if (maxLines == 1){ //初始化为1
                mDownDrop.setVisibility(View.VISIBLE);
                mUpDrop.setVisibility(View.GONE);
            }else { //点击下拉时为100
                mDownDrop.setVisibility(View.GONE);
                mUpDrop.setVisibility(View.VISIBLE);
            }
        }

        // maxLines is only handed over when the layout manager is constructed. A new manager and
        // adapter are therefore built on every call, and changing maxLines takes effect only
        // through this rebuild.
        FlexboxLayoutManager manager = new FlexboxLayoutManagerCustom(this,maxLines);
        //设置主轴排列方式,item横向排列
        manager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行,item超出屏幕自动换行
        manager.setFlexWrap(FlexWrap.WRAP);
        //主轴(水平方向)起点对齐
        manager.setJustifyContent(JustifyContent.FLEX_START);
        searchRecordAdapter = new SearchAdapter(recordBeanList);
        mRvRecord.setLayoutManager(manager);
        mRvRecord.setAdapter(searchRecordAdapter);
        mRvRecord.setFocusable(false);
        mRvRecord.setNestedScrollingEnabled(false); //禁用嵌套滑动
        searchRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from recordBeanList, the same list given to the adapter, so the tapped
                // position maps directly to a history entry.
                String searchTitle = recordBeanList.get(position).getTitle();
                setSearch(searchTitle);
            }
        });
    }

    /**
     * 初始化最近搜索：随机3个以内
     *
     * @param list :搜索库
     */
    private void initLately(List<DataBean> list) {
        // Uses the same wrapping row layout as history but with the plain FlexboxLayoutManager,
        // which is given no line limit here.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        //设置主轴排列方式,item横向排列
        manager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行,item超出屏幕自动换行
        manager.setFlexWrap(FlexWrap.WRAP);
        //主轴(水平方向)起点对齐
        manager.setJustifyContent(JustifyContent.FLEX_START);
        searchLatelyAdapter = new SearchLatelyAdapter(list);
        mRvLately.setLayoutManager(manager);
        mRvLately.setAdapter(searchLatelyAdapter);
        mRvLately.setFocusable(false);
        mRvLately.setNestedScrollingEnabled(false); //禁用嵌套滑动
        searchLatelyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the parameter, not the field, so the tap resolves to one of the
                // suggestions actually passed in.
                String searchTitle = list.get(position).title;
                setSearch(searchTitle);
            }
        });
    }

    /**
     * 初始化热门搜索
     */
    private void initHot() {
        //进入获取时间为周一且未上传重置数据
        if ("周一".equals(TimeUtils.getChineseWeek(new Date())) && isUpload) {
            // Recording the reset time starts the one-day window that the else branch checks.
            time = System.currentTimeMillis();
            DBUtil.deleteAllHot(); //先清空本地所有热搜
            Collections.shuffle(list); //重置打乱
            // Same seeding as in initView, except the random view counts range from 0 to 4999.
            for (int i=0; i<12; i++){
                HotSearchBean hotbean = new HotSearchBean();
                hotbean.setTitle(list.get(i).title);
                //Random().nextInt(5000)范围是[0,5000)
                hotbean.setViews(new Random().nextInt(5000));
                DBUtil.addHot(hotbean); //重新添加热搜
            }
            isUpload = false; //更新完设置为false
        }else if (time!=0 && System.currentTimeMillis()-time > 24*60*60*1000){ //时间戳差值大于1天
            isUpload = true;
            initHot(); //递归执行一次重置逻辑
            return;
        }

        // A one-column grid, which acts as a vertical list, over the hot rows read from the
        // database after any reset above.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        //添加适配器
        searchHotAdapter = new SearchHotAdapter(DBUtil.getAllHot());
        mRvHot.setLayoutManager(manager);
        mRvHot.setAdapter(searchHotAdapter);
        mRvHot.setFocusable(true);
        mRvHot.setNestedScrollingEnabled(false); //禁用嵌套滑动
        searchHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String searchTitle;
                // Fetched fresh on each tap so the position is checked against the current table.
                // An out-of-range position or an empty title leads to no search.
                List<HotSearchBean> hotBeans = DBUtil.getAllHot();  //热门数据Bean
                if (hotBeans != null && hotBeans.size() > position) {
                    searchTitle = DBUtil.getAllHot().get(position).getTitle();
                } else {
                    searchTitle = "";
                }
                if (!StringUtils.isEmpty(searchTitle)) { //搜索跳转
                    setSearch(searchTitle);
                }
            }
        });
    }

    private void initSearchList(List<VideoExtBean> list) {
        try {
        // Shows either the results list or the empty page depending on size. Any exception in the
        // whole block, including a null list, is only logged.
        if (list.size() > 0) {
            mListRvSearch.setVisibility(View.VISIBLE);
            mPageDefault.setVisibility(View.GONE);
        }else {
            mListRvSearch.setVisibility(View.GONE);
            mPageDefault.setVisibility(View.VISIBLE);
        }
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        //添加适配器
        studyClassAdapter = new StudyClassAdapter(list);
        mListRvSearch.setLayoutManager(manager);
        mListRvSearch.setAdapter(studyClassAdapter);
        mListRvSearch.setFocusable(true);
        mListRvSearch.setNestedScrollingEnabled(false);
        studyClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A linear scan of all_list for the entry with the result's video id. The first
                // match opens the detail screen with the result's own id as itemId. If there is no
                // match, nothing happens.
                for (int m = 0; m < all_list.size(); m++) {
                    Log.e(TAG, "onItemClick: "+ m );
                    if (list.get(position).getVideoId().equals(all_list.get(m).getVideoId())) {
                        /*点击-片段专辑视频*/
                        StartPlay(all_list.get(m), false, list.get(position).getId());
                        return;
                    }
                }
            }
        });

        }catch (Exception e){
            Log.e(TAG, "initSearchList: "+e );
        }
    }

    /**
     * 开始播放
     *
     * @param bean
     * @param isFree
     * @param itemId
     */
    private void StartPlay(VideoInfoBean bean, boolean isFree, String itemId) {
        try {
            // Sends the catalog entry's fields as extras: params1 is sent as img and params2 as
            // title. freeId is only added when isFree is true, and the call in initSearchList
            // passes false.
            Intent intent = new Intent(this, ClassDetailActivity.class);
            intent.putExtra("sourceId", bean.getVideoId());
            intent.putExtra("itemId", itemId);
            intent.putExtra("priceCode", bean.getPriceCode());
            intent.putExtra("priceTags", bean.getPriceTags());
            intent.putExtra("img", bean.getParams1());
            intent.putExtra("title", bean.getParams2());
            if (isFree) {
                intent.putExtra("freeId", itemId);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearch(String title) {
        // Empty titles are not saved to history, but they still fill the field and are still sent
        // to the search API.
        if (!StringUtils.isEmpty(title)) {
            DBUtil.addSearch(title); //添加记录
        }
        // Setting the text fires the TextWatcher, so a non-empty title shows the clear icon.
        mEditSearch.setText(title); //赋值上侧输入框
        // History is rebuilt after the insert so the new term shows at once.
        initRecord(); //初始化搜索记录

        getVideoExtList(title); //api云端搜索
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.search_btn:
                setSearch(mEditSearch.getText().toString());
                break;
            case R.id.delete:
                // Checks the database rather than recordBeanList, so the toast reflects stored
                // records.
                if (DBUtil.getAllSearch().size() == 0){
                    ToastUtils.showShort("暂无可清理记录");
                    return;
                }
                // Records are cleared only in the confirm callback, followed by initRecord to show
                // the empty state. Cancel does nothing, and the dialog can also be dismissed.
                SelectDialog.show(SearchActivity.this, "温馨提示", "确定清空全部记录？",
                        "确定",
                        (dialog, which) -> {
                            DBUtil.deleteAllSearch();
                            initRecord();
                        },
                        "取消",
                        (dialog, which) -> {
                        }).setCanCancel(true);
                break;
            case R.id.edit_cancel:
                // Empty text makes the TextWatcher hide the results and show the history panel
                // again. initRecord then re-reads stored history.
                mEditSearch.setText("");
                initRecord();
                break;
            case R.id.search_upload:
                try {
                    //旋转刷新动画效果
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
                    animation.setFillAfter(true); //设置保持动画后的状态
                    mUploadSearch.startAnimation(animation);

                    // Handler() is created in onClick on the main thread, so the reshuffle runs on
                    // the UI thread after the 1000 ms spin ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mUploadSearch.clearAnimation(); //清除动画状态
                                Collections.shuffle(list); //先打乱再提取前三
                                // The size guard makes sure subList(0, 3) has three entries to
                                // take.
                                if (list != null && list.size() > 2) {
                                    initLately(list.subList(0, 3));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000); //1000毫秒后结束动画
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drop_down:
                // A limit of 100 lines effectively shows the whole history. drop_up sets it back
                // to a single row.
                maxLines = 100;
                initRecord();
                break;
            case R.id.drop_up:
                maxLines = 1;
                initRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 获取视频列表
     */
    private void getVideoList(String category) {
        try {
            ReqVideoBean param = new ReqVideoBean();
            param.setCategoryId(category);
            param.setAppId("TK");
            RequestGetVideo.getData(param, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by getRealResponse before the success check and
                    // the Gson parse. Network errors and unsuccessful responses leave all_list
                    // unchanged.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean infoBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        // Non-null rows replace the contents of all_list. Null rows send the
                        // request again for category "3008".
                        if (infoBean.getRows() != null) {
                            all_list.clear();
                            all_list.addAll(infoBean.getRows());
                        } else {
                            //无数据时按3008重新请求
                            getVideoList("3008");
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 按关键字搜索视频
     */
    private void getVideoExtList(String title) {
        // Switches to the results panel right away and shows the loading dialog. Both onError and
        // onResponse dismiss it.
        mRecordContainerSearch.setVisibility(View.GONE);
        mListContainerSearch.setVisibility(View.VISIBLE);
        // 添加提示框方法
        promptDialog.showLoading("搜索中...");
        try {
            ReqVideoExtBean param = new ReqVideoExtBean();
            param.setCategoryId("3008");
            param.setSearchVal(title);
            param.setAppId("TK");
            RequestGetVideo.geVideoExt(param, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoExtBean infoBean = new Gson().fromJson(realResponse, RespVideoExtBean.class);
                        if (infoBean.getRows() != null) {
                            search_list.clear();
                            // The channel value comes from SPUtils, with "Umeng" as the default.
                            // When it contains "xiaomi", rows whose duration text contains the
                            // character 1 are left out: a duration "12:30" is dropped while
                            // "05:40" is kept.
                            if (SPUtils.getInstance().getString("app_channel_no", "Umeng").contains("xiaomi")) {
                                for (int i = 0; i < infoBean.getRows().size(); i++) {
                                    if (!infoBean.getRows().get(i).getDuration().contains("1")) {
                                        search_list.add(infoBean.getRows().get(i));
                                    }
                                }
                            } else {
                                search_list.addAll(infoBean.getRows());
                            }
                            initSearchList(search_list);
                        } else { //接口返回数据为空，无搜索结果
                            mListRvSearch.setVisibility(View.GONE);
                            mPageDefault.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Dismisses the loading dialog if building or sending the request throws, because then
            // neither callback runs.
            promptDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well as on each return to the screen, so history is rebuilt from
        // the database every time the screen becomes visible.
        initRecord();
    }

}
