// Stand-in for the maker's SDK (com.zsxf.framework): request body of RequestGetAdList.getData.
package com.zsxf.framework.bean.req;

public class ReqGetAdListBean {
    private String code;
    private String appCode;
    private String appId;
    private String channelNumber;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }
}
