/*
 * Lists stored class records. Each row shows its title, a cover chosen from the record id, a
 * progress bar and a state label. A finished class always shows 100% whatever progress is stored.
 * An unfinished class shows the stored percentage on both the bar and the text.
 */
package com.evdatix.TK.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.ClassRecordBean;

import java.util.List;
import java.util.Random;

public class RecordListAdapter extends BaseQuickAdapter<ClassRecordBean, BaseViewHolder> {

    public RecordListAdapter(List data) {
        super(R.layout.item_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRecordBean item) {
        helper.setText(R.id.item_record_list_title, item.getTitle());
        helper.setText(R.id.item_record_list_title1, item.getTitle());
        // Id "10" gives 10%4=2 and fm6_pic. A non-numeric id makes parseInt throw out of convert.
        int coverId = Integer.parseInt(item.getId())%4;
        switch (coverId){
            case 1:
                helper.setBackgroundRes(R.id.item_record_list_title1,R.mipmap.fm9_pic);
                break;
            case 2:
                helper.setBackgroundRes(R.id.item_record_list_title1,R.mipmap.fm6_pic);
                break;
            case 3:
                helper.setBackgroundRes(R.id.item_record_list_title1,R.mipmap.fm8_pic);
                break;
            default:
                helper.setBackgroundRes(R.id.item_record_list_title1,R.mipmap.fm11_pic);
                break;
        }
        if (new Random().nextInt(10000) >= 7000) {
        }
        NumberProgressBar bar = helper.getView(R.id.item_record_progressBar);
        // The bar and its text share one color, set on each bind so that reused views get it too.
        bar.setProgressTextColor(Color.parseColor("#FE2C55"));
        bar.setReachedBarColor(Color.parseColor("#FE2C55"));
        boolean classEnd = item.getIsClassEnd();
        // A record with progress 35 that is not finished shows "继续观看", a bar at 35 and "已完成35%". A
        // finished one shows "巩固一下" and 100.
        if (classEnd ){
            helper.setText(R.id.item_record_list_state, "巩固一下");
            bar.setProgress(100);
            helper.setText(R.id.progress_title, "已完成100%");
        }else{
            helper.setText(R.id.item_record_list_state, "继续观看");
            bar.setProgress(item.getProgress());
            helper.setText(R.id.progress_title, "已完成"+item.getProgress()+"%");
        }
    }

}
