// Stand-in for the maker's SDK (com.zsxf.framework): answer of RequestBilibili.getPlayUrl, on the main thread.
package com.zsxf.framework.request.bilibili;

public interface BilibiliCallBackListener {

    void success(String json);

    void fail(String errMsg);
}
