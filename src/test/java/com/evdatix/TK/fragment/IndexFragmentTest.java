/*
 * Tests the home tab of MainActivity against data from the test server, with home() waiting until
 * each of the six section lists has rows. The tests cover the section counts, the extras a tap
 * passes to ClassDetailActivity, the login prompt for a visitor, reloading two sections, the two
 * kinds of banner page, and the stored like of a hot comment. withVideos swaps the server's videos
 * array for an edited copy during one check and restores it afterwards. The last tests use it to
 * show how the feed copes with fewer comments, a tiny catalogue and courses without episodes.
 */
package com.evdatix.TK.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.ClassListActivity;
import com.evdatix.TK.activity.FeedBackDetailActivity;
import com.evdatix.TK.activity.MainActivity;
import com.evdatix.TK.adapter.IndexClassAdapter;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.util.DBUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.youth.banner.Banner;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The home feed, its banner and the likes of hot comments. */
public class IndexFragmentTest extends AppTestSupport {
    /**
     * The six section lists that home() waits on.
     */
    private static final int[] SECTIONS = {R.id.index_all_rv, R.id.index_driedFood_class_rv,
            R.id.index_selected_class_rv, R.id.index_free_class_rv, R.id.index_hot_class_rv,
            R.id.index_comment_class_rv};

    private static MainActivity home() {
        MainActivity activity = start(MainActivity.class);
        // Returns false while any section still has no adapter or no rows, so the wait ends only
        // when all six are filled.
        idleUntil(() -> {
            for (int id : SECTIONS) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
                if (adapter == null || adapter.getItemCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        settle();
        return activity;
    }

    private static int count(MainActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void feedFilledFromServerAndTapOpensCourse() {
        // Logged in, so a tap opens the course instead of the login dialog the next test checks.
        login("13800000051");
        MainActivity activity = home();
        // Counts follow the served data: 7 in all, 9 selected, 3 hot and 10 comment rows.
        assertEquals(7, count(activity, R.id.index_all_rv));
        assertEquals(9, count(activity, R.id.index_selected_class_rv));
        assertEquals(3, count(activity, R.id.index_hot_class_rv));
        assertEquals(10, count(activity, R.id.index_comment_class_rv));
        View free = row(activity.findViewById(R.id.index_free_class_rv), 0);
        assertTrue(texts(free).startsWith("手机端环境检测|"));

        View first = row(activity.findViewById(R.id.index_all_rv), 0);
        assertEquals("TikTok入门基础|", texts(first));
        first.performClick();
        Intent course = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("sourceId"));
        assertEquals("TK_C01", course.getStringExtra("priceCode"));
        assertEquals("TikTok入门基础", course.getStringExtra("title"));
        // Sections other than the free one open the course without the free flag; the default of
        // true makes a missing extra fail.
        assertFalse(course.getBooleanExtra("free_flag", true));

        // only the free section opens its course as free, with that episode
        free.performClick();
        course = nextStarted();
        assertEquals("101", course.getStringExtra("sourceId"));
        assertTrue(course.getBooleanExtra("free_flag", false));
        // The free row carries its free episode, 1003 of course 101.
        assertEquals("1003", course.getStringExtra("freeId"));

        activity.findViewById(R.id.index_all_more).performClick();
        assertEquals(ClassListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutTapAsksToLogIn() {
        MainActivity activity = home();
        // Without a login the tap shows the login dialog and starts nothing.
        row(activity.findViewById(R.id.index_all_rv), 0).performClick();
        settle();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("账号登录"));
        assertNull(nextStarted());
    }

    @Test
    public void changeBatchReloadsDriedFoodAndSelected() {
        MainActivity activity = home();
        // Each pair is a change-batch button and the list it reloads.
        for (int[] ids : new int[][]{{R.id.driedFood_upload_container, R.id.index_driedFood_class_rv},
                {R.id.selected_upload_container, R.id.index_selected_class_rv}}) {
            RecyclerView list = activity.findViewById(ids[1]);
            RecyclerView.Adapter<?> before = list.getAdapter();
            activity.findViewById(ids[0]).performClick();
            // The reload installs a new adapter, so waiting for a different adapter object marks
            // the reload as done.
            idleUntil(() -> list.getAdapter() != before);
            assertTrue(list.getAdapter().getItemCount() > 0);
        }
    }

    private static View bannerPage(Banner banner, int position) {
        // Selects the page without animation, then measures and lays out ViewPager2's inner
        // RecyclerView at 1080 by 400 so the holder for that position exists before it is looked
        // up.
        banner.setCurrentItem(position, false);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        return pages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.banner_img);
    }

    @Test
    public void bannerOpensHelpPageOrImageViewer() {
        Banner banner = home().findViewById(R.id.index_banner);
        // page 1 is the first ad (duration "2"), page 2 the second ("3")
        bannerPage(banner, 1).performClick();
        // The ad with duration "2" opens the help page and shows no dialog; the one with "3" shows
        // an image viewer popup and starts nothing.
        assertEquals(FeedBackDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shownDialog());
        bannerPage(banner, 2).performClick();
        settle();
        Dialog viewer = shownDialog();
        assertTrue(((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageViewerPopupView);
        assertNull(nextStarted());
    }

    private static int likeIcon(RecyclerView comments) {
        // Reads one pixel of the like icon's bitmap in the first comment row; the tests compare
        // this value between the liked and unliked states.
        ImageView icon = row(comments, 0).findViewById(R.id.item_index_comment_zan);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void likeTogglesStoredLikeAndIcon() {
        RecyclerView comments = home().findViewById(R.id.index_comment_class_rv);
        String comment = ((android.widget.TextView) row(comments, 0).findViewById(R.id.item_index_comment_comment))
                .getText().toString();
        int unliked = likeIcon(comments);
        // Two taps: the first stores one like for this comment text and changes the icon; the
        // second removes it and brings back the original pixel.
        for (int likes : new int[]{1, 0}) {
            row(comments, 0).findViewById(R.id.item_index_comment_zan_container).performClick();
            settle();
            assertEquals(likes, DBUtil.getComment(comment).size());
            if (likes == 1) {
                assertNotEquals(unliked, likeIcon(comments));
            } else {
                assertEquals(unliked, likeIcon(comments));
            }
        }
    }

    /** Serves the videos that change() leaves in a copy of the data set while check runs. */
    private static void withVideos(Consumer<JsonArray> change, Runnable check) {
        // The original array is kept and put back in finally, so later code sees the original
        // videos even when the check throws.
        JsonArray videos = server.data.getAsJsonArray("videos");
        // Edits go to a deep copy so the original video objects stay unchanged.
        JsonArray copy = videos.deepCopy();
        change.accept(copy);
        server.data.add("videos", copy);
        try {
            check.run();
        } finally {
            server.data.add("videos", videos);
        }
    }

    private static boolean inCategory(JsonElement video, String category) {
        // True when the video's categoryIds array holds the category as a string value.
        return video.getAsJsonObject().getAsJsonArray("categoryIds").contains(new JsonPrimitive(category));
    }

    @Test
    public void fewerCommentLinesThanCommentedCoursesLeaveTheRestBlank() {
        withVideos(videos -> {
            // Removes every 3014 video except 301, walking backwards so a removal does not shift
            // indices still to be visited.
            for (int i = videos.size() - 1; i >= 0; i--) {
                if (inCategory(videos.get(i), "3014") && !"301".equals(videos.get(i).getAsJsonObject().get("videoId").getAsString())) {
                    videos.remove(i);
                }
            }
        }, () -> {
            MainActivity activity = home();
            RecyclerView comments = activity.findViewById(R.id.index_comment_class_rv);
            // The comment list still has 10 rows, but only the first has comment text and the rest
            // are blank.
            assertEquals(10, comments.getAdapter().getItemCount());
            assertEquals("讲得很细，新手也能看懂", text(row(comments, 0), R.id.item_index_comment_comment));
            assertEquals("", text(row(comments, 1), R.id.item_index_comment_comment));
        });
    }

    @Test
    public void aCatalogueOfOneShortCourseStillShowsTheFeed() {
        withVideos(videos -> {
            // Drops episodes 3 and then 2 of course 101, higher index first so the second index
            // stays valid, and removes every 3008 video.
            for (int i = videos.size() - 1; i >= 0; i--) {
                JsonObject video = videos.get(i).getAsJsonObject();
                if ("101".equals(video.get("videoId").getAsString())) {
                    video.getAsJsonArray("episodes").remove(3);
                    video.getAsJsonArray("episodes").remove(2);
                } else if (inCategory(video, "3008")) {
                    videos.remove(i);
                }
            }
        }, () -> {
            MainActivity activity = start(MainActivity.class);
            // Waits only for the comment list's adapter, because the free section is expected to
            // stay empty and would never satisfy home().
            idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.index_comment_class_rv)).getAdapter() != null);
            settle();
            // The shrunk catalogue gives one course in all, two selected rows, three hot rows and
            // no free rows.
            assertEquals(1, count(activity, R.id.index_all_rv));
            assertEquals(2, count(activity, R.id.index_selected_class_rv));
            assertEquals(3, count(activity, R.id.index_hot_class_rv));
            assertEquals(0, count(activity, R.id.index_free_class_rv));
        });
    }

    @Test
    public void coursesWithoutEpisodesAreNotAskedForAgainAndAgain() {
        withVideos(videos -> {
            for (JsonElement video : videos) {
                // Every video loses its episodes key.
                video.getAsJsonObject().remove("episodes");
            }
        }, () -> {
            MainActivity activity = start(MainActivity.class);
            // Counted straight after start, with no wait.
            assertEquals(7, count(activity, R.id.index_all_rv));
            // After 300 ms, no call is running or queued on the static OkHttp client read from
            // ResponseBaseUtils and the main looper is idle, so nothing keeps requesting episodes.
            sleep(300);
            Dispatcher requests = ReflectionHelpers.<OkHttpClient>getStaticField(ResponseBaseUtils.class, "CLIENT").dispatcher();
            assertEquals(0, requests.runningCallsCount() + requests.queuedCallsCount());
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        });
    }

    @Test
    public void reboundRowWithoutRecordShowsPlainWatchLabel() {
        // Only 1001 has a stored record, ended at 100%.
        DBUtil.addClass(new ClassRecordBean(null, "1001", "如何注册帐号", "101", false, true, 100, 0));
        Gson gson = new Gson();
        List<VideoExtBean> items = new ArrayList<>(List.of(
                gson.fromJson("{\"id\":\"1001\",\"title\":\"如何注册帐号\"}", VideoExtBean.class),
                gson.fromJson("{\"id\":\"1002\",\"title\":\"TikTok安装教程\"}", VideoExtBean.class)));
        IndexClassAdapter adapter = new IndexClassAdapter(items);
        // The adapter is used on its own: a holder of view type 0 is created with the selected
        // list as parent and bound by hand to each position in turn.
        BaseViewHolder holder = adapter.createViewHolder(start(MainActivity.class).findViewById(R.id.index_selected_class_rv), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("巩固一下", text(holder.itemView, R.id.item_index_class_state));
        // Rebinding the same holder to 1002, which has no record, must replace the review label
        // with the plain watch label.
        adapter.bindViewHolder(holder, 1);
        assertEquals("观看", text(holder.itemView, R.id.item_index_class_state));
    }
}
