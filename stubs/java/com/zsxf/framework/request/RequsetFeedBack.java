// Stand-in for the maker's SDK (com.zsxf.framework): posts to the server replacement (stubs/server), see ResponseBaseUtils.post.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.req.ReqFeedBackList;

public class RequsetFeedBack {
    public static void addData(ReqFeedBack req, StringCallback callback) {
        ResponseBaseUtils.post("RequsetFeedBack/addData", req, callback);
    }

    public static void getData(ReqFeedBackList req, StringCallback callback) {
        ResponseBaseUtils.post("RequsetFeedBack/getData", req, callback);
    }
}
