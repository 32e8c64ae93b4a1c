// Stand-in for the maker's SDK (com.zsxf.framework): posts to the server replacement (stubs/server), see ResponseBaseUtils.post.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqGetAdListBean;

public class RequestGetAdList {
    public static void getData(ReqGetAdListBean req, StringCallback callback) {
        ResponseBaseUtils.post("RequestGetAdList/getData", req, callback);
    }
}
