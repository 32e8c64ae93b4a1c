// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of a product.
package com.zsxf.framework.bean;

public class RechageBean {
    private double salePrice;
    private String productType;
    private Integer signType;
    private String singleAmount;
    private String productId;
    private String name;
    private String price;
    private String remark;

    public double getSalePrice() {
        return salePrice;
    }

    public String getProductType() {
        return productType;
    }

    public Integer getSignType() {
        return signType;
    }

    public String getSingleAmount() {
        return singleAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }
}
