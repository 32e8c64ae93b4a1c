package com.evdatix.TK.adapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.util.DBUtil;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Binds course items to item_index_class. Each row shows the title twice, a cover picked from the
 * numeric id, and a watch-state label read from the local class records.
 */
public class IndexClassAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {

    private List<VideoExtBean> data=new ArrayList<>();
    public IndexClassAdapter(List data) {
        super(R.layout.item_index_class, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_index_class_title, item.getTitle());
        helper.setText(R.id.item_index_class_title1,item.getTitle());

        // The id must be a decimal integer string, or parseInt throws out of convert. For example,
        // id "7" gives 7 % 4 = 3, which picks the fm8 cover. A negative id gives a negative
        // remainder and falls to the default cover.
        int coverId = Integer.parseInt(item.getId())%4;
        switch (coverId){
            case 1:
                helper.setBackgroundRes(R.id.item_index_class_title1,R.mipmap.fm9_pic);
                break;
            case 2:
                helper.setBackgroundRes(R.id.item_index_class_title1,R.mipmap.fm6_pic);
                break;
            case 3:
                helper.setBackgroundRes(R.id.item_index_class_title1,R.mipmap.fm8_pic);
                break;
            default:
                helper.setBackgroundRes(R.id.item_index_class_title1,R.mipmap.fm11_pic);
                break;
        }
        // the first three items get a left padding
        for (int i = 0; i<3; i++) {
            // Only layout positions 0 to 2 get the 16dp left padding.
            if (helper.getLayoutPosition() == i) {
                helper.itemView.setPadding(ConvertUtils.dp2px(16), 0, 0, 0);
            }
        }
        // A recycled row bound at a later position loses that padding.
        if (helper.getLayoutPosition() >= 3) {
            helper.itemView.setPadding(0, 0, 0, 0);
        }
        if (new Random().nextInt(10000) >= 7000) {
        }
        // A recycled row must not keep the label of the item bound before it.
        helper.setText(R.id.item_index_class_state, "观看");
        try {
            for (int i = 0; i < data.size(); i++) {
                // Only the first stored record for this id decides the label. A finished class
                // wins, then any positive progress, then plain "观看", which a row without a record
                // also keeps.
                List<ClassRecordBean> list = DBUtil.getClass(item.getId());
                if (list.size() > 0) {
                    boolean isClassEnd = list.get(0).getIsClassEnd();
                    if (isClassEnd) {
                        helper.setText(R.id.item_index_class_state, "巩固一下");
                        break;
                    }
                    int progress = list.get(0).getProgress();
                    if (progress > 0) {
                        helper.setText(R.id.item_index_class_state, "继续观看");
                        break;
                    }
                    helper.setText(R.id.item_index_class_state, "观看");
                    break;
                }
            }
        } catch (Exception e) {
            // A failing lookup is printed, and the state label keeps its previous text.
            e.printStackTrace();
        }
    }

}
