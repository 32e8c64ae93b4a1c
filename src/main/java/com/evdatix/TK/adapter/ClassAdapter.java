/*
 * Binds each video to a row with its title, description and a center-cropped cover, and adds end
 * padding after the last row.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.bean.InfoVideoBean;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<InfoVideoBean, BaseViewHolder> {

    /**
     * Holds the same list the base adapter displays, so size() tracks items added to or removed
     * from it.
     */
    private List data;

    public ClassAdapter(List<InfoVideoBean> data) {
        super(R.layout.item_class, data);
        this.data = data;
    }

    protected void convert(BaseViewHolder helper, InfoVideoBean item) {
        helper.setText(R.id.item_class_title, item.getTitle());
        helper.setText(R.id.item_class_desc, item.getDescription());
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_class_img));
        // With three items, only position 2 gets 16dp right padding. Other positions are set back
        // to zero because recycled views keep their old padding.
        if (helper.getLayoutPosition() == data.size() - 1) {
            helper.itemView.setPadding(0, 0, ConvertUtils.dp2px(16), 0);
        } else {
            helper.itemView.setPadding(0, 0, 0, 0);
        }
    }
}
