// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the login reply (data = token) and of the play-URL reply (data = URL).
package com.zsxf.framework.bean.resp;

public class RespLoginBean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
