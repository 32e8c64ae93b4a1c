/*
 * Binds music entries into rows with the DataBean title and its image resource, loaded
 * center-cropped by Glide.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.bean.DataBean;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public MusicAdapter(List data) {
        super(R.layout.item_music, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        helper.setText(R.id.item_music_title, item.title);
        Glide.with(mContext).load(item.imageRes).centerCrop().into((ImageView) helper.getView(R.id.item_music_img));
        // Both branches pass false, which setGone turns into GONE, so the tag is hidden on every
        // row, the first one included.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.item_music_tag, false);
        } else {
            helper.setGone(R.id.item_music_tag, false);
        }
    }

}
