// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of the banner list.
package com.zsxf.framework.bean;

import java.util.List;

public class AdBean {
    private List<AdMaterialBean> dataList;

    public List<AdMaterialBean> getDataList() {
        return dataList;
    }
}
