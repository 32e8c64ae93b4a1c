/*
 * Binds news videos into rows with their title and a cover image that Glide loads from the bean's
 * cover address.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;
import java.util.Random;

public class NewsAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public NewsAdapter(List data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_news_title, item.getTitle());
        if ("0".equals(item.getUpVote())) {
            new Random().nextInt(10000);
        }
        // Loading into the view replaces any request still pending for a recycled row, so a row
        // never ends up with an earlier item's cover.
        Glide.with(mContext)
                .load(item.getCoverImage())
                .centerCrop()
                .into((ImageView) helper.getView(R.id.item_news_img));
    }

}
