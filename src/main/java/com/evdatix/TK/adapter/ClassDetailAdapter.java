/*
 * Shows a course's episode list, numbers each row, and marks the current, locked and free
 * episodes. Three fields set by uploadPos drive every bind: the current episode id, a time limit
 * in epoch milliseconds and a free episode id.
 */
package com.evdatix.TK.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.evdatix.TK.R;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.config.InitAdConfig;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class ClassDetailAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {

    /**
     * Both ids start empty, so until uploadPos runs no row matches as current or free.
     */
    private String mid = "", freeid = "";
    /**
     * The starting 0 is already past. Until uploadPos sets a later time, the lock depends only on
     * VIP state and the pay flag.
     */
    private long endTime = 0;

    public ClassDetailAdapter(List<VideoExtBean> data) {
        super(R.layout.item_onedetail, data);
    }

    protected void convert(final BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_onedetail_title, item.getTitle());
        helper.setText(R.id.item_onedetail_pos, helper.getLayoutPosition() + 1 + ".");
        SuperTextView superButton = helper.getView(R.id.item_onedetail_tag);
        // Before endTime passes, every row shows its tag with no lock. Afterwards, rows are locked
        // only for non-VIP users while the pay flag is on.
        if (endTime >= System.currentTimeMillis()) {
            superButton.setVisibility(View.VISIBLE);
            helper.setGone(R.id.suo_ic, false);
        } else {
            if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) {
                superButton.setVisibility(View.GONE);
                helper.setGone(R.id.suo_ic, true);
            } else {
                superButton.setVisibility(View.VISIBLE);
                helper.setGone(R.id.suo_ic, false);
            }
        }

        // For rows that are not the current one, this tag is hidden again below. It therefore
        // shows only when the item id equals both freeid and mid.
        if (!StringUtils.isEmpty(freeid)) {
            if (freeid.equals(item.getId())) {
                helper.setGone(R.id.item_onedetail_free_tag, true);
            } else {
                helper.setGone(R.id.item_onedetail_free_tag, false);
            }
        } else {
            helper.setGone(R.id.item_onedetail_free_tag, false);
        }

        // The current episode gets the play_s icon, darker text, a pink 学习中 tag and the selected
        // background. All other rows get the grey play_n styling with 去学习.
        if (mid.equals(item.getId())) {
            Glide.with(mContext).load(R.mipmap.play_s).centerCrop().into((ImageView) helper.getView(R.id.item_onedetail_img));
            helper.setTextColor(R.id.item_onedetail_title, Color.parseColor("#333333"));
            helper.setTextColor(R.id.item_onedetail_pos, Color.parseColor("#333333"));
            helper.setTextColor(R.id.item_onedetail_view, Color.parseColor("#666666"));
            superButton.setSolid(Color.parseColor("#F63C78"));
            superButton.setText("学习中");
            helper.setBackgroundRes(R.id.item_onedetail_container, R.drawable.bg_classdetail_s);
        } else {
            helper.setGone(R.id.item_onedetail_free_tag, false);
            Glide.with(mContext).load(R.mipmap.play_n).centerCrop().into((ImageView) helper.getView(R.id.item_onedetail_img));
            helper.setTextColor(R.id.item_onedetail_title, Color.parseColor("#999999"));
            helper.setTextColor(R.id.item_onedetail_pos, Color.parseColor("#999999"));
            helper.setTextColor(R.id.item_onedetail_view, Color.parseColor("#999999"));
            superButton.setSolid(Color.parseColor("#999999"));
            superButton.setText("去学习");
            helper.setBackgroundRes(R.id.item_onedetail_container, R.drawable.bg_classdetail_n);
        }
    }

    /**
     * Replaces all three values, then rebinds every row through notifyDataSetChanged.
     */
    public void uploadPos(String mid, long endTime, String freeId) {
        this.mid = mid;
        this.endTime = endTime;
        this.freeid = freeId;
        notifyDataSetChanged();
    }

    /**
     * Updates only the time limit and keeps the current and free ids.
     */
    public void uploadPos(long endTime) {
        this.endTime = endTime;
        notifyDataSetChanged();
    }
}
