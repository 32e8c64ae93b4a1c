/*
 * Binds videos into rows with title, description, a "人学习" count built from the up-vote value, and
 * an image loaded from params5. The tag gets one fill for the first row and another for all later
 * rows.
 */
package com.evdatix.TK.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class TouchFishAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public TouchFishAdapter(List data) {
        super(R.layout.item_touchfish, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_touchfish_title, item.getTitle());
        helper.setText(R.id.item_touchfish_desc, item.getDescription());
        // The up-vote value goes in as given, so a null shows as the text "null".
        helper.setText(R.id.item_touchfish_views,item.getUpVote()+"人学习");

        RoundedImageView roundedImageView = helper.getView(R.id.item_touchfish_img);
        Glide.with(mContext).load(item.getParams5())
                .centerCrop()
                .into(roundedImageView);

        SuperTextView superTextView = helper.getView(R.id.item_touchfish_tag);
        // Both branches set a fill, so a reused view never keeps the first row's color at a later
        // position.
        if (helper.getAdapterPosition()==0){
            superTextView.setSolid(Color.parseColor("#FCE4EC"));
        }else{
            superTextView.setSolid(Color.parseColor("#D2FCFB"));
        }
    }

}
