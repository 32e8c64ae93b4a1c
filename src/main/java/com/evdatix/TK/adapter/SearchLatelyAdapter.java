/*
 * Shows each recent search as a row holding only the title field of its DataBean, with no click
 * handling of its own.
 */
package com.evdatix.TK.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.bean.DataBean;

import java.util.List;

public class SearchLatelyAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public SearchLatelyAdapter(List data) {
        super(R.layout.item_search_lately, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        helper.setText(R.id.item_search_title, item.title);
    }

}
