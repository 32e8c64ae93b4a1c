/*
 * Holds only the rows of VideoExtBean in an episode list reply; the rows stay null until set.
 */
package com.evdatix.TK.bean;

import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

/**
 * An episode list reply.
 */
public class RespVideoExtBean {
    private List<VideoExtBean> rows;

    public List<VideoExtBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoExtBean> rows) {
        this.rows = rows;
    }
}
