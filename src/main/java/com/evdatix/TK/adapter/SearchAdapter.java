/*
 * Binds each SearchRecordBean to an item_search_record row by writing its title into the row's
 * title text; the base adapter holds the data and makes the rows from the given layout.
 */
package com.evdatix.TK.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.SearchRecordBean;

import java.util.List;

/**
 * The search history: one tag per stored search title.
 */
public class SearchAdapter extends BaseQuickAdapter<SearchRecordBean, BaseViewHolder> {

    public SearchAdapter(List<SearchRecordBean> data) {
        super(R.layout.item_search_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRecordBean item) {
        helper.setText(R.id.item_search_record_title, item.getTitle());
    }
}
