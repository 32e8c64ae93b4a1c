/*
 * Binds each video's title into two text views of a caller-supplied layout. The second view gets a
 * background that cycles through four images by position.
 */
package com.evdatix.TK.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;
import java.util.Random;

public class DyAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public DyAdapter(int layoutResId, List<VideoInfoBean> data) {
        super(layoutResId, data);
    }

    protected void convert(final BaseViewHolder helper, VideoInfoBean item) {

        helper.setText(R.id.item_study_title, item.getTitle());
        helper.setText(R.id.item_study_title1, item.getTitle());

        // Positions repeat in groups of four. Positions 0, 4 and 8 use fm11_pic, 1 and 5 use
        // fm9_pic, 2 and 6 use fm6_pic, and 3 and 7 use fm8_pic.
        switch (helper.getAdapterPosition() % 4) {
            case 1:
                helper.setBackgroundRes(R.id.item_study_title1, R.mipmap.fm9_pic);
                break;
            case 2:
                helper.setBackgroundRes(R.id.item_study_title1, R.mipmap.fm6_pic);
                break;
            case 3:
                helper.setBackgroundRes(R.id.item_study_title1, R.mipmap.fm8_pic);
                break;
            default:
                helper.setBackgroundRes(R.id.item_study_title1, R.mipmap.fm11_pic);
                break;
        }
        if (new Random().nextInt(10000) >= 7000) {

        }
    }
}
