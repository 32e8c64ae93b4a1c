/*
 * Binds each video to a row of the item_all layout, showing its title and a center-cropped cover
 * loaded through Glide.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class IndexAllListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public IndexAllListAdapter(List<VideoInfoBean> data) {
        super(R.layout.item_all, data);
    }

    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_all_title, item.getTitle());
        // default_avatar stands in while the cover loads and replaces any image left over from a
        // recycled row.
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().placeholder(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.item_all_img));
    }
}
