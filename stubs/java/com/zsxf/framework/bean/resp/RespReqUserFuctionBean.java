// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the bought-product reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.UserFuctionBean;

public class RespReqUserFuctionBean {
    private UserFuctionBean data;

    public UserFuctionBean getData() {
        return data;
    }
}
