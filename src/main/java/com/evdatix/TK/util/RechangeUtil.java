package com.evdatix.TK.util;

/**
 * Unit word of a product's price, as in "￥198/年".
 */
public class RechangeUtil {

    /**
     * Plain mapping of the product type codes: "1" 月, "2" 季, "3" 年, "4" 永久, "5" 周, "6" 天;
     * any other code gives "".
     */
    public static String setProductType(String productType) {
        if (productType == null) {
            return "";
        }
        switch (productType) {
            case "1":
                return "月";
            case "2":
                return "季";
            case "3":
                return "年";
            case "4":
                return "永久";
            case "5":
                return "周";
            case "6":
                return "天";
            default:
                return "";
        }
    }
}
