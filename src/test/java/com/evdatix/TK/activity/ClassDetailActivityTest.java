/*
 * Drives the course screen through Robolectric the way a course tap opens it, using course 101
 * from the test server. course() writes the pay switch and builds the intent, open() starts it,
 * and episode(), tap(), title() and player() read or press parts of the screen. Rows are
 * zero-based, so episode(a, 2) is episode 1003 and episode(a, 3) is 1004. The record tests move
 * the main looper's clock with play() and read the saved record back through onlyRecord().
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.App;
import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.fragment.ClassListFragment;
import com.evdatix.TK.fragment.DetailFragment;
import com.evdatix.TK.util.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

/** A course opened as a course tap opens it, its play and episode gates, play records. */
public class ClassDetailActivityTest extends AppTestSupport {

    /**
     * Runs before every test so an end date left by an earlier test, such as the purchase in
     * boughtCourseHidesPriceBarAndPlaysTappedEpisode, can't unlock episodes in the next one.
     */
    @Before
    public void noBoughtCourse() {
        ClassDetailActivity.endDate = 0; // static, kept from the previous test
    }

    /** Course 101 (episodes 1001-1004, product TK_C01 at 49.9) with the extras a course tap sends. */
    static ClassDetailActivity open(boolean payFlag, boolean freeFlag, String itemId, String freeId) {
        // start() gets the intent from course(), so the pay switch is already stored when the
        // screen starts.
        return start(ClassDetailActivity.class, course(payFlag, freeFlag, itemId, freeId));
    }

    /** Sets the pay switch and returns the intent that open() starts. */
    static Intent course(boolean payFlag, boolean freeFlag, String itemId, String freeId) {
        // The switch is inverted: payFlag true stores "0", which the tests below see as the gated
        // mode with a price bar, and false stores "1", which hides the bar and lets episodes play.
        SPUtils.getInstance().put("app.pay.switch", payFlag ? "0" : "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("sourceId", "101").putExtra("itemId", itemId).putExtra("priceCode", "TK_C01")
                .putExtra("priceTags", "新手必学").putExtra("img", server.baseUrl() + "/static/img/c101.png")
                .putExtra("title", "TikTok入门基础").putExtra("free_flag", freeFlag);
        // With freeId, e.g. "1003" in freeEpisodeOpensFirstAndPlaysOnlyAfterLogin, that episode
        // plays after login while 1004 still opens the pay popup.
        if (freeId != null) {
            intent.putExtra("freeId", freeId);
        }
        return intent;
    }

    static View episode(Activity a, int n) {
        return row(a.findViewById(R.id.assess_rv), n);
    }

    static void tap(View view) {
        // Follows the click with settle() so the caller's asserts see the screen after what the
        // click set off.
        view.performClick();
        settle();
    }

    static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.curr_video_title);
    }

    static VideoView player(Activity a) {
        return a.findViewById(R.id.dk_player);
    }

    /** The texts of the dialog showing now ("" if none), which is then closed. */
    static String dialogTexts() {
        // Dismissing after reading means a later call sees only a dialog opened after it, as when
        // lockedCourseOpensPayPopupFromPlayButtonAndEpisode checks the pay popup twice in a row.
        Dialog dialog = shownDialog();
        if (dialog == null) {
            return "";
        }
        String texts = texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return texts;
    }

    @Test
    public void courseShowsPriceBarEpisodeListAndFirstEpisode() {
        ClassDetailActivity a = open(true, false, "", null);
        View bar = a.findViewById(R.id.detail_pay);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows ￥49 while the pay popup in the next test totals ￥49.9 for the same
        // product.
        assertEquals("￥49/年立即购买", text(bar, R.id.detail_pay));
        assertEquals("￥49/年(会员免费)", text(a.getWindow().getDecorView(), R.id.detail_pay_title));
        RecyclerView list = a.findViewById(R.id.assess_rv);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("手机端环境检测", text(episode(a, 2), R.id.item_onedetail_title));
        // Unpaid in gated mode, row 2 (episode 1003) carries the lock icon.
        assertEquals(View.VISIBLE, episode(a, 2).findViewById(R.id.suo_ic).getVisibility());
        assertEquals("如何注册帐号", title(a));
        assertFalse(player(a).isPlaying());
    }

    @Test
    public void lockedCourseOpensPayPopupFromPlayButtonAndEpisode() {
        login("t3-locked");
        ClassDetailActivity a = open(true, false, "", null);
        tap(a.findViewById(R.id.ic_play_btn));
        assertTrue(dialogTexts().contains("总计：￥49.9/年"));
        tap(episode(a, 2));
        assertTrue(dialogTexts().contains("总计：￥49.9/年"));
        assertEquals("如何注册帐号", title(a));
        assertFalse(player(a).isPlaying());
    }

    @Test
    public void boughtCourseHidesPriceBarAndPlaysTappedEpisode() {
        // The token that login() returns is the key under which the server gives product TK_C01 an
        // end date far ahead, so the course counts as bought.
        server.functions.put(login("t3-bought"), Map.of("TK_C01", "2099-01-01 00:00:00"));
        ClassDetailActivity a = open(true, false, "", null);
        assertEquals(View.GONE, a.findViewById(R.id.detail_pay).getVisibility());
        assertEquals(View.GONE, episode(a, 2).findViewById(R.id.suo_ic).getVisibility());
        tap(episode(a, 2));
        assertEquals("手机端环境检测", title(a));
        assertTrue(player(a).isPlaying());
        assertEquals("学习中", text(episode(a, 2), R.id.item_onedetail_tag));
    }

    @Test
    public void freeEpisodeOpensFirstAndPlaysOnlyAfterLogin() {
        // itemId and freeId are both 1003, so the screen opens on row 2's title, yet logged out
        // both the play button and the row tap bring the login dialog.
        ClassDetailActivity a = open(true, false, "1003", "1003");
        assertEquals("手机端环境检测", title(a));
        tap(a.findViewById(R.id.ic_play_btn));
        assertTrue(dialogTexts().contains("账号登录"));
        tap(episode(a, 2));
        assertTrue(dialogTexts().contains("账号登录"));
        assertFalse(player(a).isPlaying());
        // After login, row 3 (1004) still opens the pay popup, while row 2, the free 1003, plays.
        login("t3-free");
        tap(episode(a, 3));
        assertTrue(dialogTexts().contains("总计：￥49.9/年"));
        tap(episode(a, 2));
        assertEquals("手机端环境检测", title(a));
        assertTrue(player(a).isPlaying());
    }

    @Test
    public void freeCoursePlaysAnyOtherEpisodeLoggedOut() {
        // With freeFlag true another episode plays while logged out, and no dialog is left, so
        // dialogTexts() returns "".
        ClassDetailActivity a = open(true, true, "1002", "1002");
        assertEquals("TikTok安装教程", title(a));
        tap(episode(a, 3));
        assertEquals("正确的发布Tiktok视频", title(a));
        assertTrue(player(a).isPlaying());
        assertEquals("", dialogTexts());
    }

    @Test
    public void payFlagOffPlaysRequestedEpisodeAndResolvesBilibiliLink() {
        // With the switch off, itemId "1004" opens straight on that episode and no price bar is
        // shown.
        ClassDetailActivity a = open(false, false, "1004", null);
        assertEquals("正确的发布Tiktok视频", title(a));
        assertEquals(View.GONE, a.findViewById(R.id.detail_pay).getVisibility());
        tap(a.findViewById(R.id.ic_play_btn));
        assertTrue(player(a).isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.ic_play_btn).getVisibility());
        // mUrl is read from the player by reflection: 1004 plays /static/video/1004.mp4, while row
        // 1 (1002) below plays b1002.mp4, a file name other than its plain id.
        assertEquals(server.baseUrl() + "/static/video/1004.mp4", ReflectionHelpers.getField(player(a), "mUrl"));
        tap(episode(a, 1));
        assertEquals("TikTok安装教程", title(a));
        assertEquals(server.baseUrl() + "/static/video/b1002.mp4", ReflectionHelpers.getField(player(a), "mUrl"));
        assertTrue(player(a).isPlaying());
    }

    private static void play(long seconds) {
        // Advances the main looper's clock by the given seconds and runs what falls due, so
        // playback time passes without real waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The one stored record, read from the database (not the session's cache). */
    private static ClassRecordBean onlyRecord() {
        // Clearing the DAO session drops its cached entities, so getAllClass() returns what was
        // written to the database rather than objects held in memory.
        App.getDaoSession().clear();
        List<ClassRecordBean> all = DBUtil.getAllClass();
        // Only episode 1001 plays in these tests, so exactly one record is expected.
        assertEquals(1, all.size());
        assertEquals("1001", all.get(0).getId());
        return all.get(0);
    }

    @Test
    public void pausesRecordAndMoveTheResumePointAndCompletionKeepsPercentage() {
        ClassDetailActivity a = open(false, false, "", null);
        tap(a.findViewById(R.id.ic_play_btn));
        play(10);
        player(a).pause();
        ClassRecordBean record = onlyRecord();
        long first = record.getPlay_progress();
        assertEquals("如何注册帐号", record.getTitle());
        assertTrue(first >= 10000);
        // Progress is a whole percent of a 60-second (60000 ms) episode: e.g. 10000 ms gives 10000
        // * 100 / 60000 = 16, the integer division dropping the fraction.
        assertEquals(first * 100 / 60000, record.getProgress());
        player(a).start();
        play(10);
        player(a).pause();
        record = onlyRecord();
        long second = record.getPlay_progress();
        int percent = record.getProgress();
        assertTrue(second >= first + 10000);
        assertEquals(second * 100 / 60000, percent);
        player(a).start();
        // 60 more seconds runs past the end, so the episode completes; the record is then marked
        // ended, keeps the last percent rather than 100, and its resume point goes back to 0.
        play(60);
        assertEquals(VideoView.STATE_PLAYBACK_COMPLETED, player(a).getCurrentPlayState());
        ClassRecordBean done = onlyRecord();
        assertTrue(done.getIsClassEnd());
        assertEquals(percent, done.getProgress());
        assertEquals(0, done.getPlay_progress());
    }

    @Test
    public void reopenedEpisodeResumesAtItsRecord() {
        ClassDetailActivity a = open(false, false, "", null);
        tap(a.findViewById(R.id.ic_play_btn));
        play(20);
        player(a).pause();
        long saved = onlyRecord().getPlay_progress();
        // A second screen is opened on the same course and is expected to resume from the record
        // the first one saved.
        ClassDetailActivity again = open(false, false, "", null);
        tap(again.findViewById(R.id.ic_play_btn));
        assertTrue(player(again).isPlaying());
        assertTrue("resumed at " + player(again).getCurrentPosition() + ", saved " + saved,
                player(again).getCurrentPosition() >= saved);
    }

    @Test
    public void recreatedScreenKeepsCourseImageAndEpisodes() {
        // Built through an ActivityController rather than open() so the same screen can be
        // recreated, as on a configuration change.
        ActivityController<ClassDetailActivity> screen =
                Robolectric.buildActivity(ClassDetailActivity.class, course(true, false, "", null)).setup();
        settle();
        screen.recreate();
        settle();
        ClassDetailActivity a = screen.get();
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.assess_rv)).getAdapter().getItemCount());
        assertEquals(server.baseUrl() + "/static/img/c101.png",
                ReflectionHelpers.getField(fragment(a, DetailFragment.class), "img_url"));
    }

    @Test
    public void episodeListMadeAgainForTheSameFragmentLoadsOnce() {
        ClassDetailActivity a = open(true, false, "", null);
        ClassListFragment list = fragment(a, ClassListFragment.class);
        // Detaching and reattaching makes the same fragment instance build its view again; the
        // count must stay 4, not grow to 8, so the episodes load once.
        a.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        settle();
        assertEquals(4, ((RecyclerView) list.requireView().findViewById(R.id.assess_rv)).getAdapter().getItemCount());
    }
}
