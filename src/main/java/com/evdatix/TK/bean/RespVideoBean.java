/*
 * Holds a video list reply: a status code and message as strings, and its rows of InfoVideoBean,
 * each read and written through plain getters and setters.
 */
package com.evdatix.TK.bean;

import java.util.List;

/**
 * A video list reply whose rows can carry their episodes (InfoVideoBean.data).
 */
public class RespVideoBean {
    private String code;
    private String msg;
    /**
     * Stays null until set.
     */
    private List<InfoVideoBean> rows;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoVideoBean> getRows() {
        return rows;
    }

    public void setRows(List<InfoVideoBean> rows) {
        this.rows = rows;
    }
}
