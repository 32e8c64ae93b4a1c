/*
 * Shows the fragments that MainActivity does not host, each inside a bare Host activity. The tests
 * check the lists each fragment fills from the test server, or from local entries for
 * CaseFragment. show stores the fragment in Host's static field, starts Host, which adds the
 * fragment in onCreate, and returns its view. tap clicks a row and requires a started intent, and
 * assertDetail checks the extras of a course-screen intent. Host.fragment is shared static state,
 * so it must be set before each start, and it holds one fragment at a time.
 */
package com.evdatix.TK.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.ClassListActivity;
import com.evdatix.TK.activity.WebViewActivity;

import org.junit.Test;

/** The fragments that MainActivity does not host, each in a screen of its own. */
public class OtherFragmentsTest extends AppTestSupport {

    public static class Host extends AppCompatActivity {
        /**
         * Static because the framework, not the test, creates the activity, so the fragment cannot
         * be passed in through a constructor.
         */
        static Fragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate to apply to the window that the activity
            // creates.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its view exists by the time show calls
            // requireView, which would throw otherwise.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    private static View show(Fragment fragment) {
        Host.fragment = fragment;
        start(Host.class);
        return fragment.requireView();
    }

    private static RecyclerView list(View view, int id) {
        return view.findViewById(id);
    }

    /** Taps the row and returns the screen it asks for. */
    private static Intent tap(View row) {
        row.performClick();
        Intent next = nextStarted();
        assertTrue(next != null);
        return next;
    }

    /**
     * The defaults make a missing extra fail: position falls back to -1, and isAd falls back to
     * the opposite of the expected value, so an absent isAd cannot pass by chance.
     */
    private static void assertDetail(Intent next, String videoId, int position, boolean isAd) {
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("sourceId"));
        assertEquals(position, next.getIntExtra("position", -1));
        assertEquals(isAd, next.getBooleanExtra("isAd", !isAd));
    }

    @Test
    public void studyListsFromServerOpenCourses() {
        View view = show(new StudyFragment());
        assertEquals(3, list(view, R.id.study_rv01).getAdapter().getItemCount());
        assertEquals(2, list(view, R.id.study_rv03).getAdapter().getItemCount());
        RecyclerView sections = list(view, R.id.study_rv02);
        assertEquals(3, sections.getAdapter().getItemCount());
        // Row 1 of the third list opens course 102 at episode 0 as an ad entry and also passes its
        // price code along.
        Intent next = tap(row(list(view, R.id.study_rv03), 1));
        assertDetail(next, "102", 0, true);
        assertEquals("TK_C02", next.getStringExtra("priceCode"));
        // The operation manual button opens the same course, with the same extras, as that row.
        assertDetail(tap(view.findViewById(R.id.operationManual)), "102", 0, true);
        // each section shows up to 3 episodes of its course, whatever order their replies come in;
        // a tap opens that episode
        for (int i = 0; i < 3; i++) {
            assertEquals(3, row(sections, i).<RecyclerView>findViewById(R.id.item_class2_rv).getAdapter().getItemCount());
        }
        // Episode row 2 of the first section opens course 103 at position 2, so position is the
        // episode's index within its section.
        RecyclerView episodes = row(sections, 0).findViewById(R.id.item_class2_rv);
        assertDetail(tap(row(episodes, 2)), "103", 2, true);
    }

    @Test
    public void index01ListsFromServerOpenCoursesAndClassList() {
        View view = show(new Index01Fragment());
        assertEquals(3, list(view, R.id.index02_rv).getAdapter().getItemCount());
        RecyclerView courses = list(view, R.id.index03_rv);
        assertEquals(4, courses.getAdapter().getItemCount());
        // Unlike the study tab, both course lists here send isAd as false.
        assertDetail(tap(row(courses, 0)), "104", 0, false);
        assertDetail(tap(row(list(view, R.id.index02_rv), 2)), "103", 0, false);
        RecyclerView menu = list(view, R.id.index01_rv);
        assertTrue(texts(row(menu, 0)).contains("精品课程"));
        // The first menu row is the 精品课程 entry, and row 1 opens the class list with its category
        // id and title.
        Intent next = tap(row(menu, 1));
        assertEquals(ClassListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2613", next.getStringExtra("categoryId"));
        assertEquals("视频剪辑", next.getStringExtra("title"));
    }

    @Test
    public void newsFromServerOpensItsLink() {
        View view = show(new NewsFragment());
        RecyclerView news = list(view, R.id.news_view);
        assertEquals(3, news.getAdapter().getItemCount());
        assertTrue(texts(row(news, 1)).contains("本周热门趋势"));
        Intent next = tap(row(news, 1));
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("本周热门趋势", next.getStringExtra("title"));
        // The link is the server's base URL plus the item's path, and the from extra names the
        // fragment that opened it.
        assertEquals(server.baseUrl() + "/static/news/402.html", next.getStringExtra("url"));
        assertEquals("NewsFragment", next.getStringExtra("from"));
    }

    @Test
    public void caseShowsTenLocalRows() {
        // Tapping a row here starts no screen, which the null returned by nextStarted shows.
        RecyclerView cases = list(show(new CaseFragment()), R.id.case_rv);
        assertEquals(10, cases.getAdapter().getItemCount());
        assertEquals("健身|", texts(row(cases, 9)));
        row(cases, 0).performClick();
        assertNull(nextStarted());
    }
}
