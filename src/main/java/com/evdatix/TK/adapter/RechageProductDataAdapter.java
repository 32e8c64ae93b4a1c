/*
 * Shows recharge products in a RecyclerView with single selection. currentPosition marks the
 * highlighted row and starts at 0, so the first product is highlighted before any tap. A tap
 * stores the row's adapter position, passes it to the optional OnItemClickListener and rebinds
 * every row, so only the new choice gets the selected background. Rows read straight from mList,
 * which is the caller's own list, and updateData replaces its contents in place.
 */
package com.evdatix.TK.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {

    private OnItemClickListener onItemClickListener;
    private String type;
    private int currentPosition = 0;
    private Activity mActivity;
    private List<RechageBean> mList;

    public RechageProductDataAdapter(Activity activity, List<RechageBean> list) {
        // Logging the size dereferences the list, so a null list throws here.
        Log.d("TAG--", "" + list.size());
        mActivity = activity;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item, null);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        holder.itemContainer.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The position is taken at tap time, so it reflects inserts or removals made since the
            // row was bound.
            currentPosition = pos;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos);
            }
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Keeps this holder out of the recycled pool while it is bound.
        holder.setIsRecyclable(false);
        Log.d("TAG---", String.valueOf(position));
        try {
            holder.titleView.setText(mList.get(position).getName());
            holder.priceView.setText("原价:¥" + mList.get(position).getPrice());
            holder.salePriceView.setText("¥" + mList.get(position).getSalePrice());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing for the
            // original price.
            holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间一根线
            holder.tag.setText(mList.get(position).getRemark());

            // After a tap on row 2, currentPosition is 2, and only position 2 gets the selected
            // drawable on the rebind.
            if (currentPosition == position) {
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected));
            } else {
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and refills the list the constructor received. Passing that same list empties it
     * before the copy, which leaves nothing to show.
     */
    public void updateData(List<RechageBean> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView,priceView,salePriceView,tag;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rechage_item_title);
            priceView = itemView.findViewById(R.id.rechage_item_price);
            salePriceView = itemView.findViewById(R.id.rechage_item_sale_price);
            tag = itemView.findViewById(R.id.rechage_item_tag);
            itemContainer = itemView.findViewById(R.id.rechage_item_container);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
