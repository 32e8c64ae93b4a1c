/*
 * Keeps the signed-in user's session in the default SPUtils store under string keys and reads it
 * back as simple checks. Login state is a non-empty login_token, VIP state is user_type equal to
 * "1", and the stored expiry string feeds the expiry-date and remaining-days helpers. updateLogin
 * refreshes type, expiry, name and avatar from the server, and loginOut resets token, type and
 * expiry. isSuccess decides whether a server reply counts as successful.
 */
package com.evdatix.TK.bean;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.evdatix.TK.util.DateUtils;
import com.evdatix.TK.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class ResponseUtils {
    public static  String getUserToken(){
        return  SPUtils.getInstance().getString("login_token","");
    }

    public static  void setUserToken(String token){
        SPUtils.getInstance().put("login_token",token);
    }

    /**
     * Null or empty input, unparseable JSON, or any code other than the string "0" all give false;
     * parse errors are printed, not thrown.
     */
    public static boolean isSuccess(String data){
        try {
            if(EmptyUtils.isEmpty(data)){
                return false;
            }
            RespCommon req = new Gson().fromJson(data, RespCommon.class);
            return "0".equals(req.getCode());
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isLogin(){
        String tk = SPUtils.getInstance().getString("login_token","");
        return EmptyUtils.isNotEmpty(tk);
    }

    public static void setUserType(String user_type){
        SPUtils.getInstance().put("user_type",user_type);
    }

    public static String getUserName(){
        return  SPUtils.getInstance().getString("user_name","");
    }

    public static  void setUserName(String userName){
        SPUtils.getInstance().put("user_name",userName);
    }
    public static String getUserAvatar(){
        return  SPUtils.getInstance().getString("user_avatar","");
    }
    public static  void setUserAvatar(String avatar){
        SPUtils.getInstance().put("user_avatar",avatar);
    }

    public static String getTodayDate(){
        return SPUtils.getInstance().getString("todayDate","0");
    }
    public static  void setTodayDate(Date date){
        SPUtils.getInstance().put("todayDate", TimeUtils.date2String(date, "yyyy/MM/dd"));
    }
    /**
     * True when the stored date differs from today's yyyy/MM/dd string. The default "0" keeps it
     * true until setTodayDate is first called, and after setTodayDate(new Date()) it is false
     * until the formatted date changes.
     */
    public static boolean isUpload(){
        String cu = TimeUtils.date2String(new Date(), "yyyy/MM/dd");
        String du = getTodayDate();
        return !cu.equals(du);
    }

    public static  void setExpiresDate(String token){
        SPUtils.getInstance().put("expires_date",token);
    }
    /**
     * 获取按指定格式转换的到期时间
     */
    public static String getExpiresDate(String fm){
        try {
            String dd =   SPUtils.getInstance().getString("expires_date");
            // If nothing is stored or DateUtils.dateToString throws, the method returns the empty
            // string.
            if(EmptyUtils.isNotEmpty(dd)){
                String dateStr = DateUtils.dateToString(dd, fm);
                return dateStr;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       return  "";
    }
    /**
     * 获取剩余天数
     */
    public static String getExpiresDateDays(){
        try {
            // Formats the stored expiry into a fixed pattern and parses it back with the same
            // pattern so differentDays can compare it with now; an empty expiry or any failure
            // yields "0".
            String tdd = getExpiresDate("yyyy-MM-dd HH:mm:ss");
            if(EmptyUtils.isNotEmpty(tdd)){
                Date date = DateUtils.parseDate(tdd, "yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                int days = DateUtils.differentDays(now,date);
                return String.valueOf(days);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  "0";
    }

    public static  boolean isVipUser(){
        String  user_type  = SPUtils.getInstance().getString("user_type","");
        return EmptyUtils.isNotEmpty(user_type)&& "1".equals(user_type);
    }

    /**
     * Name and avatar stay stored; only token, type and expiry are reset, which makes isLogin and
     * isVipUser both false.
     */
    public static  void loginOut(){
        setUserToken("");
        setUserType("0");
        setExpiresDate("");
    }

    /**
     * Does nothing when logged out. The request is asynchronous, so this returns before any values
     * are refreshed. A non-success reply logs the user out; a network error keeps the session.
     */
    public static void updateLogin(){
        try {
            if(ResponseUtils.isLogin()){
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("TK");
                reqUser.setToken(ResponseUtils.getUserToken());
                // The outer try covers only building and sending the request; exceptions thrown
                // later inside these callbacks fall outside it.
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw reply goes through getRealResponse before both the success check
                        // and the parse into RespUserInfoBean.
                        String b64 = ResponseBaseUtils.getRealResponse(response);
                        if(ResponseUtils.isSuccess(b64)){
                            RespUserInfoBean rr = new Gson().fromJson(b64, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo uf =rr.getData();
                            ResponseUtils.setUserType(uf.getUserType());
                            ResponseUtils.setExpiresDate(uf.getEndDate());
                            ResponseUtils.setUserName(uf.getUserName());
                            ResponseUtils.setUserAvatar(uf.getAvatar());
                        }else {
                            loginOut();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a login request from a third-party profile map, copying uid, iconurl and screen_name
     * and passing atp through as the account type; missing keys pass null to the setters. Gender
     * "男" maps to "0", "女" to "1", and anything else, including a missing key, to "2".
     */
    public  static ReqLoginBean getUserInfo(Map<String,String> map,String atp){

        ReqLoginBean reqLoginBean = new ReqLoginBean();
        String uid = map.get("uid");
        String gender =   map.get("gender");
        String iconurl = map.get("iconurl");
        String screen_name = map.get("screen_name");
        reqLoginBean.setAccountType(atp);
        reqLoginBean.setAvatar(iconurl);
        reqLoginBean.setLoginAccount(uid);
        reqLoginBean.setNickName(screen_name);
        if("男".equals(gender))
            reqLoginBean.setSex("0");
        else if("女".equals(gender))
            reqLoginBean.setSex("1");
        else
            reqLoginBean.setSex("2");
        return reqLoginBean;
    }

    public static void clearUserDataUpdate(){
        SPUtils.getInstance().put("user_data_update","0");
    }

    /**
     * Pending only when user_data_update is exactly "1"; clearUserDataUpdate sets it back to "0",
     * which is also the default.
     */
    public  static boolean isUserDataUpdate(){
        String ud =  SPUtils.getInstance().getString("user_data_update","0");
        return "1".equals(ud);
    }
    public  static void setUserDataUpdate(String up){
           SPUtils.getInstance().put("user_data_update",up);
    }


    /**
     * True only when the ysxy key holds "1"; an absent key reads as "0".
     */
    public  static  boolean isAgreement(){
        String ysxy = SPUtils.getInstance().getString("ysxy","0");
         return "1".equals(ysxy);
    }
}
