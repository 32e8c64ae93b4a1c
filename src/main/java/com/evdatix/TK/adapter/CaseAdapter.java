/*
 * Binds each video item to a row showing its title and its cover image, which Glide loads
 * center-cropped.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public CaseAdapter(List<VideoInfoBean> data) {
        super(R.layout.item_case, data);
    }

    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_case_title, item.getTitle());
        // The first two positions get 15dp top padding. Every other row has its padding reset to
        // zero, because a recycled view may still carry the padding from an earlier bind at
        // position 0 or 1.
        if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
            helper.itemView.setPadding(0, ConvertUtils.dp2px(15), 0, 0);
        } else {
            helper.itemView.setPadding(0, 0, 0, 0);
        }
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_case_img));
    }
}
