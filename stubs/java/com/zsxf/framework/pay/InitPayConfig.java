// Stand-in for the maker's SDK (com.zsxf.framework): which pay ways are set up. Both show; neither can pay here.
package com.zsxf.framework.pay;

public class InitPayConfig {
    public static boolean ALI_INIT_FLAG = true;
    public static boolean WX_INIT_FLAG = true;
    public static boolean WX_H5_INIT_FLAG = true;
}
