/*
 * Binds each video of one section to a row showing its title, its remark as a tag line and its
 * cover, and logs the title at debug level on every bind.
 */
package com.evdatix.TK.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class Class2ChildAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {

    public Class2ChildAdapter(List<VideoExtBean> data) {
        super(R.layout.item_class2_child, data);
    }

    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        Log.d(TAG, "convert===========:" + item.getTitle());
        helper.setText(R.id.item_class2_child_title, item.getTitle());
        helper.setText(R.id.item_class2_child_tag, item.getRemark());
        // Glide loads the cover into the row's image view, center-cropped.
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_class2_child_img));
    }
}
