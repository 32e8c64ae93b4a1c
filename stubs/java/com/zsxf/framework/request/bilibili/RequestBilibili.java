// Stand-in for the maker's SDK (com.zsxf.framework): asks the server replacement (stubs/server) for a page's play URL.
package com.zsxf.framework.request.bilibili;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.Collections;

import okhttp3.Call;

public class RequestBilibili {

    public static void getPlayUrl(String link, BilibiliCallBackListener listener) {
        ResponseBaseUtils.post("RequestBilibili/getPlayUrl", Collections.singletonMap("url", link), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listener.success(ResponseBaseUtils.getRealResponse(response));
            }
        });
    }
}
