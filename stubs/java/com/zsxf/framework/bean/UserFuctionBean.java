// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of a bought product and its end date.
package com.zsxf.framework.bean;

public class UserFuctionBean {
    private String productCode;
    private String endDate;

    public String getProductCode() {
        return productCode;
    }

    public String getEndDate() {
        return endDate;
    }
}
