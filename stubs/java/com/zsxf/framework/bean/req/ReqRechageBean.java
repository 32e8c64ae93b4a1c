// Stand-in for the maker's SDK (com.zsxf.framework): request body of RequestGetProductInfo.getData.
package com.zsxf.framework.bean.req;

public class ReqRechageBean {
    private String useType;
    private String productCode;
    private String appId;

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
