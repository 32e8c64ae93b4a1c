// Stand-in for the maker's SDK (com.zsxf.framework): request body of RequestGetVideo.getData.
package com.zsxf.framework.bean.req;

public class ReqVideoBean {
    private String categoryId;
    private String appId;
    private String orderBy;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
