/*
 * Binds each video to a row with its title and a center-cropped cover image.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class ClassListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public ClassListAdapter(List<VideoInfoBean> data) {
        super(R.layout.item_class_list, data);
    }

    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_class_list_title, item.getTitle());
        // Glide shows default_avatar until the cover loads, so a recycled row does not keep the
        // previous cover in the meantime.
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().placeholder(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.item_class_list_img));
    }
}
