/*
 * Shows a three-column grid of videos for the category passed in the launching intent and opens a
 * detail screen when one is tapped. initView reads the "title" and "categoryId" extras, starts
 * getVideoList and builds the grid with initClass. When a successful response arrives,
 * getVideoList appends its rows to the shared list field and calls initClass again to rebuild the
 * adapter over it. Tapping an item sends that item's fields as extras to ClassDetailActivity
 * through StartPlay.
 */
package com.evdatix.TK.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.TK.R;
import com.evdatix.TK.adapter.IndexAllList2Adapter;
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

public class ClassListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private String TAG = "ClassListActivity";

    private RecyclerView mRvClass;
    private TextView mShowSetBackTxt;

    /**
     * Backing list shared by the adapter and the click handler, so a tapped position always
     * indexes the row shown there; rows are only appended and nothing here clears it.
     */
    private List<VideoInfoBean> list = new ArrayList<>();
    private IndexAllList2Adapter classListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        mShowSetBackTxt = findViewById(R.id.txt_show_set_back);
        mRvClass = findViewById(R.id.class_rv);

        // Both extras may be absent; with an empty title the layout's own header text stays.
        String title = getIntent().getStringExtra("title");
        String  categoryId = getIntent().getStringExtra("categoryId");

        if(!StringUtils.isEmpty(title)){
            mShowSetBackTxt.setText(title);
        }

        // The request is asynchronous. initClass runs first with the empty list, then runs again
        // once rows arrive. Without a category id the whole catalogue "3008" is listed.
        getVideoList(StringUtils.isEmpty(categoryId) ? "3008" : categoryId);
        initClass();
    }

    /**
     * Each call creates a fresh adapter and click listener over the same list, so calling it again
     * after rows are added redraws the grid with them.
     */
    private void initClass() {
        GridLayoutManager layoutManager = new GridLayoutManager(ClassListActivity.this, 3);
        classListAdapter = new IndexAllList2Adapter(list);
        mRvClass.setLayoutManager(layoutManager);
        mRvClass.setAdapter(classListAdapter);
        mRvClass.setFocusable(false);
        mRvClass.setNestedScrollingEnabled(false);

        classListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opened as a non-free item: isFree is false, so no "freeId" extra is sent and
                // "itemId" is the empty string.
                StartPlay(list.get(position),false,"");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }
    }

    /**
     * Any exception while building or starting the intent, for example a null item, is only
     * printed and the user stays on this screen.
     */
    private void StartPlay(VideoInfoBean data,boolean isFree,String freeId){
        try {
            Intent intent = new Intent(this, ClassDetailActivity.class);
            intent.putExtra("sourceId", data.getVideoId());
            intent.putExtra("itemId", freeId);
            intent.putExtra("priceCode", data.getPriceCode());
            intent.putExtra("priceTags", data.getPriceTags());
            intent.putExtra("img", data.getParams1());
            intent.putExtra("title", data.getParams2());
            if(isFree){
                intent.putExtra("freeId", freeId);
            }
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The try covers only building and sending the request; exceptions raised later inside the
     * callbacks are not caught here.
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean req = new ReqVideoBean();
            req.setCategoryId(categoryId);
            req.setAppId("TK");

            RequestGetVideo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failures are only logged, so the grid stays empty with no message to
                    // the user.
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // the Gson parsing both see it.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        RespVideoBean resp = gson.fromJson(realResponse, RespVideoBean.class);
                        // A successful reply with null rows leaves the list and grid unchanged.
                        if (resp.getRows() != null) {
                            list.addAll(resp.getRows());
                            initClass();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }
}
