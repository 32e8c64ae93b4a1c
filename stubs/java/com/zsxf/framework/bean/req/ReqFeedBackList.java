// Stand-in for the maker's SDK (com.zsxf.framework): request body of RequsetFeedBack.getData.
package com.zsxf.framework.bean.req;

public class ReqFeedBackList {
    private String imei;
    private String pageSize;
    private String pageIndex;
    private String appId;
    private String token;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
