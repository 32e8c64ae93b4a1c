/*
 * Binds study class videos into rows that show the title twice, once as text and once over a cover
 * background picked from the numeric id.
 */
package com.evdatix.TK.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;
import java.util.Random;

public class StudyClassAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {

    public StudyClassAdapter(List data) {
        super(R.layout.item_study_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_study_title, item.getTitle());
        helper.setText(R.id.item_study_title1,item.getTitle());
        // Id "9" gives 9%4=1 and fm9_pic. Ids divisible by 4, and negative ids, get fm11_pic. A
        // non-numeric id makes parseInt throw out of convert.
        int coverId = Integer.parseInt(item.getId())%4;
        switch (coverId){
            case 1:
                helper.setBackgroundRes(R.id.item_study_title1,R.mipmap.fm9_pic);
                break;
            case 2:
                helper.setBackgroundRes(R.id.item_study_title1,R.mipmap.fm6_pic);
                break;
            case 3:
                helper.setBackgroundRes(R.id.item_study_title1,R.mipmap.fm8_pic);
                break;
            default:
                helper.setBackgroundRes(R.id.item_study_title1,R.mipmap.fm11_pic);
                break;
        }
        if (new Random().nextInt(10000) >= 7000) {
        }
    }

}
