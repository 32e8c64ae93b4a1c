/*
 * Tests sending feedback from FeedBackActivity and listing it in FeedBackResultActivity against
 * the test server's feedback store. submit() fills the contact and comment fields, clicks submit
 * and returns the dialog text shown right after the click. addRows() seeds the store directly with
 * rows for this device. The list tests check paging in tens, a new request after a failed page,
 * and the empty state.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.base.DeviceUuidFactory;
import com.evdatix.TK.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Sending feedback and reading it back, page by page. */
public class FeedBackActivityTest extends AppTestSupport {

    private static String submit(FeedBackActivity activity, String contact, String comment) {
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText(contact);
        ((EditText) activity.findViewById(R.id.feedback_comment)).setText(comment);
        activity.findViewById(R.id.feedback_submit).performClick();
        // The dialog is read before settle() so the validation message is caught as it shows after
        // the click; "" when no dialog appeared.
        String shown = shownDialog() == null ? "" : texts(shownDialog().getWindow().getDecorView());
        settle();
        return shown;
    }

    private static String imei() {
        // The string the screen sends as "imei"; addRows() uses it too, so seeded rows carry the
        // same device value.
        return DeviceUuidFactory.getInstance(RuntimeEnvironment.getApplication()).getDeviceUuid().toString();
    }

    @Test
    public void validFeedbackIsStoredAndListed() {
        FeedBackActivity activity = start(FeedBackActivity.class);
        submit(activity, "13800138000", "视频加载太慢");
        // submit appends, so the last stored entry is the one just sent.
        Map<String, String> stored = server.feedback.get(server.feedback.size() - 1);
        assertEquals("13800138000", stored.get("phone"));
        assertEquals("视频加载太慢", stored.get("opinion"));
        assertEquals(imei(), stored.get("imei"));
        // A successful send clears the contact field and opens the result list.
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_contact)).getText().toString());
        Intent next = nextStarted();
        assertEquals(FeedBackResultActivity.class.getName(), next.getComponent().getClassName());

        FeedBackResultActivity list = start(FeedBackResultActivity.class, next);
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_message).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.no_message).getVisibility());
        String row = texts(row(list.findViewById(R.id.feedback_list_rec_view), 0));
        // The phone is masked to its first three and last two digits: 13800138000 becomes
        // 138******00.
        assertTrue(row, row.contains("138******00") && row.contains("视频加载太慢"));
    }

    @Test
    public void invalidInputShowsErrorAndSendsNothing() {
        FeedBackActivity activity = start(FeedBackActivity.class);
        int before = server.feedback.size();
        // An empty contact, a short number such as 12345, and an empty comment each show their
        // error and send nothing.
        assertTrue(submit(activity, "", "内容").contains("联系方式不能为空"));
        assertTrue(submit(activity, "12345", "内容").contains("请输入正确的联系方式"));
        // an email passes the contact check too
        assertTrue(submit(activity, "user@mail.example", "").contains("意见描述不能为空"));
        assertEquals(before, server.feedback.size());
        assertNull(nextStarted());
    }

    @Test
    public void rejectedFeedbackFailsAndKeepsInput() {
        // An expired token makes the server reject the send: the failure dialog shows, nothing is
        // stored, the comment stays and no screen is started.
        ResponseUtils.setUserToken("expired-token");
        FeedBackActivity activity = start(FeedBackActivity.class);
        int before = server.feedback.size();
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.feedback_comment)).setText("闪退");
        activity.findViewById(R.id.feedback_submit).performClick();
        // The rejection comes back from the server, so the test waits until the failure dialog
        // appears.
        idleUntil(() -> shownDialog() != null && texts(shownDialog().getWindow().getDecorView()).contains("反馈失败"));
        assertEquals(before, server.feedback.size());
        assertEquals("闪退", ((EditText) activity.findViewById(R.id.feedback_comment)).getText().toString());
        assertNull(nextStarted());
    }

    /**
     * Appends count rows, 意见1 through 意见count in that order, all for this device and with an empty
     * reply.
     */
    private static void addRows(int count) {
        for (int i = 1; i <= count; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("imei", imei());
            row.put("token", "");
            row.put("phone", "13900000000");
            row.put("opinion", "意见" + i);
            row.put("reply", "");
            row.put("createTime", "2024-01-01 10:00:00");
            server.feedback.add(row);
        }
    }

    @Test
    public void moreThanTenRowsLoadASecondPageOnScrolling() {
        addRows(11);
        FeedBackResultActivity activity = start(FeedBackResultActivity.class);
        RecyclerView list = activity.findViewById(R.id.feedback_list_rec_view);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // the server's "total" counts rows: 11 rows are two pages of 10
        list.smoothScrollToPosition(9);
        // Scrolling to the last row of page one asks for page two, which brings the eleventh row.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        list.smoothScrollToPosition(10);
        // A scroll onto that row finds no further page and shows the "no more data" dialog.
        idleUntil(() -> shownDialog() != null);
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("没有更多数据..."));
        // Row 10 is 意见1, the first row added, so the list runs from the last-added row back.
        assertTrue(texts(row(list, 10)).contains("意见1|"));
    }

    @Test
    public void failedSecondPageIsAskedAgainOnTheNextScroll() {
        addRows(11);
        FeedBackResultActivity activity = start(FeedBackResultActivity.class);
        RecyclerView list = activity.findViewById(R.id.feedback_list_rec_view);
        // Page two is asked for inside unreachable(), and the list must keep its ten rows
        // afterwards.
        unreachable(() -> {
            list.smoothScrollToPosition(9);
            settle();
        });
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling back up and down again must ask for page two anew, so a failed request does
        // not count as the last page.
        list.smoothScrollToPosition(0);
        settle();
        list.smoothScrollToPosition(9);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(texts(row(list, 10)).contains("意见1|"));
    }

    @Test
    public void noFeedbackShowsNoMessage() {
        FeedBackResultActivity activity = start(FeedBackResultActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.data_message).getVisibility());
    }
}
