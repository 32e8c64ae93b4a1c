// Stand-in for the maker's SDK (com.zsxf.framework): request body of RequestGetVideo.geVideoExt.
package com.zsxf.framework.bean.req;

public class ReqVideoExtBean {
    private String categoryId;
    private String videoId;
    private String searchVal;
    private String appId;
    private String pageSize;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setSearchVal(String searchVal) {
        this.searchVal = searchVal;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
