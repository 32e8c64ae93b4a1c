/*
 * Extends VideoInfoBean with a data list of VideoExtBean entries, exposed through a plain getter
 * and setter.
 */
package com.evdatix.TK.bean;

import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class InfoVideoBean extends VideoInfoBean {
    private List<VideoExtBean> data;

    public List<VideoExtBean> getData() {
        return data;
    }
    public void setData(List<VideoExtBean> data) {
        this.data = data;
    }
}
