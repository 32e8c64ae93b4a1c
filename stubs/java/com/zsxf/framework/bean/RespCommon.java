// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the common reply fields.
package com.zsxf.framework.bean;

public class RespCommon {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
