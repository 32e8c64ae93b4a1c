// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the banner reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.AdBean;

public class RespAdBean {
    private AdBean data;

    public AdBean getData() {
        return data;
    }
}
