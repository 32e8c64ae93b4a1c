/*
 * Exercises the 学习 tab through MainActivity, with watch records seeded through DBUtil and
 * purchases set on the test server. The tests cover the course grid and the watch history with its
 * progress labels, single delete and full delete. They also cover the member entrance text for a
 * visitor and a VIP, and the my-courses list that replaces the grid once a bought product matches
 * a course. A final test sends raw touch events to show that a long press on a history row opens
 * the delete dialog and not the course.
 */
package com.evdatix.TK.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.MainActivity;
import com.evdatix.TK.activity.RechargeActivity;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.util.DBUtil;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The 学习 tab of the main screen. */
public class ClassFragmentTest extends AppTestSupport {

    /** Starts the main screen and turns to a tab; returns the view of its fragment. */
    static View tab(int tab, Class<? extends Fragment> type) {
        MainActivity main = start(MainActivity.class);
        // The tab is switched and settled before the fragment is looked up, so requireView finds
        // its view already created.
        main.setTab(tab);
        settle();
        return fragment(main, type).requireView();
    }

    /**
     * Seeds one watch record with the given ids, title, progress and end flag; the other
     * constructor values are the same for every record in these tests.
     */
    private static void record(String id, String title, String videoId, int progress, boolean end) {
        DBUtil.addClass(new ClassRecordBean(null, id, title, videoId, false, end, progress, 0));
    }

    /**
     * Presses the positive button of the dialog now shown and settles, the step every delete here
     * needs.
     */
    private static void confirm() {
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Lists record titles in the order DBUtil returns them, so tests can check both which records
     * remain and their order.
     */
    private static List<String> recordTitles() {
        List<String> titles = new ArrayList<>();
        for (ClassRecordBean r : DBUtil.getAllClass()) {
            titles.add(r.getTitle());
        }
        return titles;
    }

    @Test
    public void gridFromServerOpensCourse() {
        View view = tab(1, ClassFragment.class);
        RecyclerView grid = view.findViewById(R.id.class_rv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The server gives ten courses, and the first row's course only has to be one of ids 101
        // to 107.
        assertEquals(10, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        Intent next = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(List.of("101", "102", "103", "104", "105", "106", "107").contains(next.getStringExtra("sourceId")));
        // A grid tap opens the course without the free flag; the default of true makes a missing
        // extra fail.
        assertFalse(next.getBooleanExtra("free_flag", true));
    }

    @Test
    public void historyShowsProgressAndDeletesOneThenAll() {
        record("1001", "如何注册帐号", "101", 30, false);
        record("1005", "快速起号技巧", "102", 0, true);
        record("1008", "剪映功能介绍与应用教程", "103", 55, false);
        View view = tab(1, ClassFragment.class);
        RecyclerView history = view.findViewById(R.id.class_record_rv);
        assertEquals(View.GONE, view.findViewById(R.id.default_page).getVisibility());
        // Three records give three rows and hide the default page.
        assertEquals(3, history.getAdapter().getItemCount());
        // newest first
        assertTrue(texts(row(history, 0)).contains("已完成55%"));
        // The ended record shows 100% and the review label even though its stored progress is 0;
        // the unfinished one at 30% shows the continue label.
        assertTrue(texts(row(history, 1)).contains("巩固一下") && texts(row(history, 1)).contains("已完成100%"));
        assertTrue(texts(row(history, 2)).contains("继续观看") && texts(row(history, 2)).contains("已完成30%"));

        // Long-pressing the middle row and confirming removes only that record, and the remaining
        // titles keep newest-first order.
        row(history, 1).performLongClick();
        confirm();
        assertEquals(List.of("剪映功能介绍与应用教程", "如何注册帐号"), recordTitles());
        // The list view is looked up again after the delete before its rows are counted.
        history = view.findViewById(R.id.class_record_rv);
        assertEquals(2, history.getAdapter().getItemCount());

        // Clearing all removes every record and swaps the list for the default page.
        view.findViewById(R.id.clean).performClick();
        confirm();
        assertTrue(DBUtil.getAllClass().isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.default_page).getVisibility());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void memberEntranceOffersOpenOrRenew() {
        // With the pay switch at "0" the member entrance shows; a visitor sees the open label, and
        // tapping it starts RechargeActivity.
        SPUtils.getInstance().put("app.pay.switch", "0");
        View view = tab(1, ClassFragment.class);
        assertEquals(View.VISIBLE, view.findViewById(R.id.member_entrance).getVisibility());
        assertEquals("立即开通", text(view, R.id.member_entrance_title));
        view.findViewById(R.id.member_entrance_title).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        String token = login("vip01");
        // Making this user VIP on the server and reopening the tab changes the label to renew.
        server.users.get(token).put("userType", "1");
        view = tab(1, ClassFragment.class);
        assertEquals("立即续费", text(view, R.id.member_entrance_title));
    }

    @Test
    public void boughtCoursesShowInMyCourses() {
        String token = login("buyer01");
        // The bought product TK_C02, with a far expiry, matches one course, so the my-courses
        // container replaces the grid.
        server.functions.put(token, Map.of("TK_C02", "2099-01-01 00:00:00"));
        View view = tab(1, ClassFragment.class);
        assertEquals(View.VISIBLE, view.findViewById(R.id.dy_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.class_rv).getVisibility());
        RecyclerView mine = view.findViewById(R.id.dy_list);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertTrue(texts(row(mine, 0)).contains("账号起号实战"));
        // opens that course from its start, with no episode of another course made free
        row(mine, 0).performClick();
        Intent course = nextStarted();
        assertEquals("102", course.getStringExtra("sourceId"));
        // The false default means a missing free_flag extra fails this check.
        assertTrue(course.getBooleanExtra("free_flag", false));
        assertEquals("", course.getStringExtra("itemId"));
        assertEquals("", course.getStringExtra("freeId"));
    }

    @Test
    public void boughtProductsMatchingNoCourseKeepTheGrid() {
        String token = login("buyer02");
        // A product code that matches no course leaves my-courses hidden and the grid shown.
        server.functions.put(token, Map.of("TK_OTHER", "2099-01-01 00:00:00"));
        View view = tab(1, ClassFragment.class);
        assertEquals(View.GONE, view.findViewById(R.id.dy_container).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.class_rv).getVisibility());
    }

    @Test
    public void longPressOnHistoryAsksToDeleteWithoutOpeningTheCourse() {
        record("1001", "如何注册帐号", "101", 30, false);
        View item = row(tab(1, ClassFragment.class).findViewById(R.id.class_record_rv), 0);
        // Sends a real press held for the long-press timeout plus 200 ms, then a release at the
        // same point. Unlike performLongClick, this lets the view's own touch handling choose
        // between click and long press.
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling after the release lets any click the up event posted run, so the null check below
        // would catch a course being opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("确定删除当前数据"));
        assertNull(nextStarted());
    }
}
