/*
 * Renders a list of sections, each with a title above a nested one-column list of its videos.
 * Every bind builds a fresh child adapter from the section's data list. A tap on a child opens the
 * detail screen with the section's identifiers and price fields plus the tapped child's index.
 */
package com.evdatix.TK.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.bean.InfoVideoBean;

import java.util.List;

public class Class2Adapter extends BaseQuickAdapter<InfoVideoBean, BaseViewHolder> {

    /**
     * Holds the same list reference given to the base adapter, so its size reflects later changes
     * made to that list.
     */
    private List data;

    public Class2Adapter(List<InfoVideoBean> data) {
        super(R.layout.item_class2, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoVideoBean item) {
        helper.setText(R.id.item_class2_title, item.getTitle());
        // Title backgrounds alternate by position parity: positions 0, 2 and 4 use classroom_zz,
        // and 1, 3 and 5 use classroom_bx.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundRes(R.id.item_class2_title, R.mipmap.classroom_zz);
        } else {
            helper.setBackgroundRes(R.id.item_class2_title, R.mipmap.classroom_bx);
        }

        // Only the last row gets 16dp right padding. With five sections, position 4 gets it and
        // the others are reset to zero for recycled views.
        if (helper.getLayoutPosition() == data.size() - 1) {
            helper.itemView.setPadding(0, 0, ConvertUtils.dp2px(16), 0);
        } else {
            helper.itemView.setPadding(0, 0, 0, 0);
        }

        RecyclerView recyclerView = helper.getView(R.id.item_class2_rv);
        // A null getData() throws inside the log call and is caught here. The nested list is then
        // emptied, so a recycled row does not keep the previous section's videos.
        try {
            //视频ui
            Log.e(TAG, "convert: " + item.getTitle() + "---" + item.getData().size());
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            final Class2ChildAdapter adapter = new Class2ChildAdapter(item.getData());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Focus and nested scrolling are turned off on the inner list, so it neither takes
            // focus nor scrolls on its own inside the outer list.
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Skips negative positions such as RecyclerView.NO_POSITION.
                    if (position >= 0) {
                        Intent i = new Intent(mContext, ClassDetailActivity.class);
                        i.putExtra("sourceId", item.getVideoId());
                        i.putExtra("position", position);
                        i.putExtra("priceCode", item.getPriceCode());
                        i.putExtra("priceTags", item.getPriceTags());
                        i.putExtra("img", item.getParams1());
                        i.putExtra("title", item.getParams2());
                        // The flag is set to true for every launch from this list.
                        i.putExtra("isAd", true);
                        ActivityUtils.startActivity(i);
                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
            recyclerView.setAdapter(null);
        }
    }
}
