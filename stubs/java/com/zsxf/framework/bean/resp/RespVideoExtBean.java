// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the episode list reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class RespVideoExtBean {
    private List<VideoExtBean> rows;

    public List<VideoExtBean> getRows() {
        return rows;
    }
}
