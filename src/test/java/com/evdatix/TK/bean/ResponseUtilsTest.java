/*
 * Tests the session helpers of ResponseUtils, which store login state and the user data the
 * screens read. One test edits the test server's user record and checks that updateLogin copies it
 * into the session, and then that an unknown token logs the session out. The other tests cover the
 * success check for response JSON, the login and VIP rules, and expiry formatting and day counts.
 * They also cover turning a third-party profile into a login request, and the daily upload and
 * consent flags.
 */
package com.evdatix.TK.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;
import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Keeping the session in sync, and the session rules the screens rest on. */
public class ResponseUtilsTest extends AppTestSupport {

    @Test
    public void updateLoginSyncsUserFieldsAndLogsOutUnknownToken() {
        // login returns the token whose server-side user map is edited here; updateLogin must then
        // copy these fields into the local session.
        Map<String, String> user = server.users.get(login("carol"));
        user.put("userName", "Carol");
        user.put("avatar", "http://img.example/c.png");
        user.put("userType", "1");
        user.put("endDate", "2099-01-02 00:00:00");
        ResponseUtils.updateLogin();
        // updateLogin finishes later, so the test waits until VIP shows before reading the other
        // fields.
        idleUntil(ResponseUtils::isVipUser);
        assertEquals("Carol", ResponseUtils.getUserName());
        assertEquals("http://img.example/c.png", ResponseUtils.getUserAvatar());
        assertEquals("2099-01-02", ResponseUtils.getExpiresDate("yyyy-MM-dd"));

        // A token the server does not know makes updateLogin log the session out, which clears VIP
        // and the expiry but keeps the name and avatar.
        ResponseUtils.setUserToken("unknown");
        ResponseUtils.updateLogin();
        idleUntil(() -> !ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        assertEquals("Carol", ResponseUtils.getUserName()); // loginOut keeps name and avatar
    }

    @Test
    public void successNeedsCodeZeroInParsableJson() {
        // Only parsable JSON with code "0" counts as success; another code, a missing code, empty
        // text, null or HTML all give false.
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"msg\":\"ok\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"code\":\"401\",\"msg\":\"x\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"msg\":\"ok\"}"));
        assertFalse(ResponseUtils.isSuccess(""));
        assertFalse(ResponseUtils.isSuccess(null));
        assertFalse(ResponseUtils.isSuccess("<html>busy</html>"));
    }

    @Test
    public void loginAndVipFollowStoredValuesUntilLogout() {
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        // Login follows the token and VIP follows the user type: type "2" is logged in but not
        // VIP, and type "1" is VIP.
        ResponseUtils.setUserToken("t1");
        ResponseUtils.setUserType("2");
        assertTrue(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setUserType("1");
        assertTrue(ResponseUtils.isVipUser());
        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void expiryIsReformattedAndCountedInCalendarDays() {
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        // The expiry is set to the start of the day ten days ahead, with seconds left as they are.
        // Because days are counted by calendar date, now at 15:00 and an expiry at 00:00 ten days
        // on still give 10.
        Calendar in10Days = Calendar.getInstance();
        in10Days.add(Calendar.DAY_OF_MONTH, 10);
        in10Days.set(Calendar.HOUR_OF_DAY, 0);
        in10Days.set(Calendar.MINUTE, 0); // earlier in its day than now: still 10 days
        ResponseUtils.setExpiresDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in10Days.getTime()));
        assertEquals("10", ResponseUtils.getExpiresDateDays());
        // Stored values are parsed as yyyy-MM-dd HH:mm:ss and reformatted to the pattern asked
        // for; a value in another layout, such as one with slashes, gives an empty date and 0
        // days.
        ResponseUtils.setExpiresDate("2030-05-06 10:20:30");
        assertEquals("2030年05月06日", ResponseUtils.getExpiresDate("yyyy年MM月dd日"));
        ResponseUtils.setExpiresDate("2030/05/06");
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("0", ResponseUtils.getExpiresDateDays());
    }

    @Test
    public void thirdPartyProfileBecomesLoginRequestWithGenderCode() {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "u1");
        profile.put("gender", "女");
        profile.put("iconurl", "http://img.example/u1.png");
        profile.put("screen_name", "Nick");
        // uid, gender, iconurl and screen_name become loginAccount, sex, avatar and nickName, plus
        // the given account type; comparing whole JSON text also fixes the field order Gson
        // writes.
        assertEquals("{\"accountType\":\"3\",\"avatar\":\"http://img.example/u1.png\",\"loginAccount\":\"u1\","
                + "\"nickName\":\"Nick\",\"sex\":\"1\"}", new Gson().toJson(ResponseUtils.getUserInfo(profile, "3")));
        profile.put("gender", "男");
        // Gender "女" maps to "1" and "男" to "0"; any other value, or a missing key, maps to "2".
        assertEquals("0", sex(profile));
        profile.put("gender", "未知");
        assertEquals("2", sex(profile));
        profile.remove("gender");
        assertEquals("2", sex(profile));
    }

    private static String sex(Map<String, String> profile) {
        // Reads only the sex field of the request built from the profile.
        return new Gson().toJsonTree(ResponseUtils.getUserInfo(profile, "2")).getAsJsonObject().get("sex").getAsString();
    }

    @Test
    public void dailyUploadAndAgreementFlags() {
        // With no stored date an upload is due; today's date stops it, and a date 24 hours earlier
        // makes it due again.
        assertTrue(ResponseUtils.isUpload());
        ResponseUtils.setTodayDate(new Date());
        assertFalse(ResponseUtils.isUpload());
        ResponseUtils.setTodayDate(new Date(System.currentTimeMillis() - 24 * 3600_000L));
        assertTrue(ResponseUtils.isUpload());

        // Agreement holds only when ysxy is "1"; unset or "0" gives false.
        assertFalse(ResponseUtils.isAgreement());
        SPUtils.getInstance().put("ysxy", "0");
        assertFalse(ResponseUtils.isAgreement());
        SPUtils.getInstance().put("ysxy", "1");
        assertTrue(ResponseUtils.isAgreement());
    }
}
