/*
 * Both public methods build an SDK request with app id "TK", hand it to the SDK with a
 * StringCallback, and report each outcome to a BaseListener. A transport failure passes the
 * exception message to error. A reply is unwrapped by ResponseBaseUtils.getRealResponse and judged
 * by ResponseUtils.isSuccess, then parsed with Gson into a list for success or, through message,
 * into text for error. An exception thrown while setting up the request also goes to error.
 */
package com.evdatix.TK.request;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatix.TK.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.UserFuctionBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestUserFuction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Requests shared by several screens. A failed request or a reply other than code "0" goes to
 * the listener's error.
 */
public class BaseRequest {

    private static final String TAG = "BaseRequest";

    // The rows of a function reply: every product the user has bought.
    private static class RespFunctionRows {
        /**
         * Gson fills this field by name from the reply's "rows" key and leaves it null when that
         * key is missing.
         */
        private List<UserFuctionBean> rows;
    }

    /**
     * The logged-in user's bought products (an empty product code asks for all of them).
     */
    public static void checkFunctions(final BaseListener<List<UserFuctionBean>> listener) {
        try {
            ReqUserFuction req = new ReqUserFuction();
            req.setAppId("TK");
            req.setToken(ResponseUtils.getUserToken());
            req.setProductCode("");
            RequestUserFuction.getUserFunction(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "checkFunctions onError = " + e.getMessage());
                    // getMessage can be null, so error may receive null here.
                    listener.error(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "checkFunctions resp:" + resp);
                    if (ResponseUtils.isSuccess(resp)) {
                        List<UserFuctionBean> rows = new Gson().fromJson(resp, RespFunctionRows.class).rows;
                        // A success reply without rows gives an empty list, so success never gets
                        // null from this method.
                        listener.success(rows == null ? new ArrayList<>() : rows);
                    } else {
                        listener.error(message(resp));
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while the request is built and handed over; error then runs
            // directly on the caller's thread.
            Log.e(TAG, "checkFunctions: " + e);
            listener.error(e.getMessage());
        }
    }

    /**
     * The videos of one category.
     */
    public static void fetchData(String categoryId, final BaseListener<List<VideoInfoBean>> listener) {
        try {
            ReqVideoBean req = new ReqVideoBean();
            req.setCategoryId(categoryId);
            req.setAppId("TK");
            RequestGetVideo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "fetchData onError = " + e.getMessage());
                    listener.error(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        // Unlike checkFunctions, whatever getRows returns is passed on without a
                        // null check.
                        listener.success(new Gson().fromJson(resp, RespVideoBean.class).getRows());
                    } else {
                        listener.error(message(resp));
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "fetchData: " + e);
            listener.error(e.getMessage());
        }
    }

    /**
     * Returns the msg of a failure reply, or the raw text when Gson cannot read it. An empty reply
     * parses to null, and the resulting NullPointerException also lands in the catch, which
     * returns the empty string.
     */
    private static String message(String resp) {
        try {
            return new Gson().fromJson(resp, RespCommon.class).getMsg();
        } catch (Exception e) {
            return resp;
        }
    }
}
