// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the product list reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RespRechageBean {
    private List<RechageBean> data;

    public List<RechageBean> getData() {
        return data;
    }
}
