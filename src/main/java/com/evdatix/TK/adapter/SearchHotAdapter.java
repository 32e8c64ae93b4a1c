/*
 * Shows hot search terms ranked by their list position. The first three ranks get a picture badge,
 * and every later rank gets a plain number.
 */
package com.evdatix.TK.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.HotSearchBean;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<HotSearchBean, BaseViewHolder> {

    public SearchHotAdapter(List data) {
        super(R.layout.item_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchBean item) {
        helper.setText(R.id.item_search_title, item.getTitle());
        // The number text is written for every row, even the top three where it stays hidden, so a
        // reused row only needs its visibility switched.
        helper.setText(R.id.pos, String.valueOf(helper.getLayoutPosition()+1));
        int pos = helper.getLayoutPosition()+1;
        // setGone shows the view for true and removes it for false. Ranks 1 to 3 load hot_ic,
        // hot2_ic or hot3_ic and hide the number. Position 4 gives rank 5, shows "5" and hides the
        // picture.
        switch (pos){
            case 1:
                Glide.with(mContext).load(R.mipmap.hot_ic).into((ImageView) helper.getView(R.id.pos_img));
                helper.setGone(R.id.pos_img, true);
                helper.setGone(R.id.pos, false);
                break;
            case 2:
                Glide.with(mContext).load(R.mipmap.hot2_ic).into((ImageView) helper.getView(R.id.pos_img));
                helper.setGone(R.id.pos_img, true);
                helper.setGone(R.id.pos, false);
                break;
            case 3:
                Glide.with(mContext).load(R.mipmap.hot3_ic).into((ImageView) helper.getView(R.id.pos_img));
                helper.setGone(R.id.pos_img, true);
                helper.setGone(R.id.pos, false);
                break;
            default:
                helper.setGone(R.id.pos_img, false);
                helper.setGone(R.id.pos, true);
                break;
        }
    }

}
