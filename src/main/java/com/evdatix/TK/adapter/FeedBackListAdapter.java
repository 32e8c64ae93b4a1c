/*
 * Lists feedback entries, each with a masked phone number, a creation time, the opinion text and
 * an optional reply block. The adapter works in place on the list it is given: updateData and
 * addData change that same list and then redraw everything. A click listener set from outside
 * receives the row's current position.
 */
package com.evdatix.TK.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.R;
import com.evdatix.TK.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.component.JustifyTextView;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    private String TAG = "FeedBackListAdapter";
    /**
     * This is the caller's own list, not a copy, so changes made through updateData or addData
     * also show through the caller's reference.
     */
    private List<FeedBackBean> mList;
    private Activity mActivity;

    private OnItemClickListener onItemClickListener;
    private int currentPosition = RecyclerView.NO_POSITION;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(View view) {
            super(view);
            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }

    public FeedBackListAdapter(Activity mActivity, List<FeedBackBean> mList) {
        Log.d("TAG--", "" + mList.size());
        this.mActivity = mActivity;
        this.mList = mList;
    }


    @Override
    public FeedBackListAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list, parent, false);
        FeedBackListAdapter.RecyclerViewHolder holder = new FeedBackListAdapter.RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FeedBackListAdapter.RecyclerViewHolder holder, final int position) {
        try {
            FeedBackBean item = mList.get(position);
            // The position is read from the holder at click time rather than captured at bind, so
            // it stays correct after rows shift. It can be RecyclerView.NO_POSITION for a row
            // being removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });

            holder.phone_txt.setText(getPhoneString(item.getPhone()));
            holder.create_time_txt.setText(item.getCreateTime());
            holder.opinion_txt.setText(item.getOpinion());

            // The reply block is hidden when the reply is empty, so a recycled row never keeps
            // another entry's reply.
            if (EmptyUtils.isNotEmpty(item.getReply())) {
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(item.getReply());
            } else {
                holder.reply_container.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // A failure during binding is printed and swallowed. Views not yet set keep whatever
            // they showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears the held list, copies the new entries into it, then redraws every row.
     */
    public void updateData(List<FeedBackBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without removing anything. Every row is redrawn, not just the new range.
     */
    public void addData(List<FeedBackBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first three and last two characters with six asterisks between them, so
     * "1234567890" becomes "123******90". Values that are null, empty or shorter than six
     * characters are returned unchanged.
     */
    private String getPhoneString(String phone) {
        if (EmptyUtils.isNotEmpty(phone)&&phone.length()>=6){
            return phone.substring(0,3)+"******"+phone.substring(phone.length()-2);
        }
        return phone;
    }

}
