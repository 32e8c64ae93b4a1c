/*
 * Binds each video row with a title, a cover chosen from the numeric id, a comment line from the
 * parallel list data2 at the same position, a like icon and a random like count. The like state
 * comes from DBUtil comment records keyed by the data2 title. Tapping the like area writes such a
 * record and redraws the whole list, so the tapped row shows the selected icon on its next bind.
 * Rows match data2 entries only by layout position.
 */
package com.evdatix.TK.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.CommentRecordBean;
import com.evdatix.TK.util.DBUtil;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IndexCommentAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {

    /**
     * The constructor overwrites this with its argument, which may be null, so every use in
     * convert checks for null first.
     */
    private List<VideoInfoBean> data2 =new ArrayList<>();
    public IndexCommentAdapter(List data,List data2) {
        super(R.layout.item_index_comment, data);
        this.data2 = data2;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_index_comment_title, item.getTitle());
        helper.setText(R.id.item_index_comment_title1,item.getTitle());
        ImageView zan = helper.getView(R.id.item_index_comment_zan);
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and convert does not
        // catch it. Id "6" gives 6%4=2 and fm6_pic; a multiple of 4 or a negative id falls to the
        // default.
        int coverId = Integer.parseInt(item.getId())%4;
        switch (coverId){
            case 1:
                helper.setBackgroundRes(R.id.item_index_comment_title1,R.mipmap.fm9_pic);
                break;
            case 2:
                helper.setBackgroundRes(R.id.item_index_comment_title1,R.mipmap.fm6_pic);
                break;
            case 3:
                helper.setBackgroundRes(R.id.item_index_comment_title1,R.mipmap.fm8_pic);
                break;
            default:
                helper.setBackgroundRes(R.id.item_index_comment_title1,R.mipmap.fm11_pic);
                break;
        }

        // A row past the end of data2 (or without data2) shows no comment line.
        helper.setText(R.id.item_index_comment_comment, data2 != null && data2.size() > helper.getLayoutPosition()
                ? data2.get(helper.getLayoutPosition()).getTitle() : "");
        // Each pass queries DBUtil, and entries before this row each load the unselected icon, so
        // the last load wins. With null or empty data2 the icon keeps whatever the reused view
        // had.
        if (data2!=null&&data2.size()>0){
            for (int i = 0; i <data2.size() ; i++) {
                List<CommentRecordBean> list1 = DBUtil.getComment(data2.get(i)!=null?data2.get(i).getTitle():"");
                if (i==helper.getLayoutPosition()&&list1!=null&&list1.size()>0){
                    Glide.with(mContext).load(R.mipmap.zan_pic_s).into(zan);
                    break;
                }else{
                    Glide.with(mContext).load(R.mipmap.zan_pic_n).into(zan);
                }
            }
        }
        // A new count from 0 to 2999 is drawn on every bind, so it changes whenever the list
        // redraws.
        helper.setText(R.id.item_index_comment_views, new Random().nextInt(3000)+"人觉得赞");
        helper.setOnClickListener(R.id.item_index_comment_zan_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (data2!=null&&data2.size()>0){
                        // The position is read at tap time, not bind time.
                        int layoutPosition = helper.getLayoutPosition();
                        if (data2.size()>layoutPosition){
                            DBUtil.addComment(data2.get(layoutPosition).getTitle());
                            notifyDataSetChanged();
                        }
                    }
            }
        });
    }

}
