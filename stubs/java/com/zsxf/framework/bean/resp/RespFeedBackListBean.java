// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the feedback list reply (total = number of rows).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class RespFeedBackListBean {
    private String code;
    private String total;
    private List<FeedBackBean> rows;

    public String getCode() {
        return code;
    }

    public String getTotal() {
        return total;
    }

    public List<FeedBackBean> getRows() {
        return rows;
    }
}
