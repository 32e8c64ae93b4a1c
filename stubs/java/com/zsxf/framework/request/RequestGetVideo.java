// Stand-in for the maker's SDK (com.zsxf.framework): posts to the server replacement (stubs/server), see ResponseBaseUtils.post.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;

public class RequestGetVideo {
    public static void getData(ReqVideoBean req, StringCallback callback) {
        ResponseBaseUtils.post("RequestGetVideo/getData", req, callback);
    }

    public static void geVideoExt(ReqVideoExtBean req, StringCallback callback) {
        ResponseBaseUtils.post("RequestGetVideo/geVideoExt", req, callback);
    }
}
