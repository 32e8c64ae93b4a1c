/*
 * Binds each video to a card with its title, a learner count and a center-cropped cover image.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.bean.InfoVideoBean;

import java.util.List;
import java.util.Random;

public class Class3Adapter extends BaseQuickAdapter<InfoVideoBean, BaseViewHolder> {

    public Class3Adapter(List<InfoVideoBean> data) {
        super(R.layout.item_class3, data);
    }

    protected void convert(BaseViewHolder helper, InfoVideoBean item) {
        helper.setText(R.id.item_class3_title, item.getTitle());
        // The count shows the upvote string unless it equals "0". In that case a random number
        // from 0 to 9999 is drawn on each bind. For example, "120" gives "120人学习".
        helper.setText(R.id.item_class3_views, String.format("%s人学习", String.valueOf(!item.getUpVote().equals("0") ? item.getUpVote() : new Random().nextInt(10000))));
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_class3_img));
    }
}
