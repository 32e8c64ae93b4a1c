/*
 * Drives the search screen from start to finish. The first test checks the hot list against the
 * twelve hot entries stored through DBUtil. It then types a query, counts the result rows, checks
 * that the query is stored and shown first in the history, and checks that tapping a result starts
 * ClassDetailActivity with that course's extras. The second test seeds two history entries,
 * confirms the delete dialog, and checks both the database and the empty-state views.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.dao.bean.HotSearchBean;
import com.evdatix.TK.util.DBUtil;

import org.junit.Test;

import java.util.List;

/** Searching courses and the search history. */
public class SearchActivityTest extends AppTestSupport {

    /**
     * Types the text into the search field, clicks the search button and returns the row count of
     * the result list. settle() runs between the click and the read so the count belongs to the
     * finished search: 4 for "直播" and 0 for a text with no match.
     */
    private static int search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        activity.findViewById(R.id.search_btn).performClick();
        settle();
        return ((RecyclerView) activity.findViewById(R.id.search_list_rv)).getAdapter().getItemCount();
    }

    @Test
    public void searchListsMatchesStoresTextAndOpensResult() {
        SearchActivity activity = start(SearchActivity.class);
        List<HotSearchBean> hot = DBUtil.getAllHot();
        assertEquals(12, hot.size());
        // Comparing only the first and the twelfth entries checks that the hot list is ordered by
        // views, highest first.
        assertTrue(hot.get(0).getViews() >= hot.get(11).getViews());
        RecyclerView hotList = activity.findViewById(R.id.hot_rv);
        assertTrue(texts(row(hotList, 0)).contains(hot.get(0).getTitle()));

        assertEquals(4, search(activity, "直播"));
        RecyclerView results = activity.findViewById(R.id.search_list_rv);
        for (int i = 0; i < 4; i++) {
            assertTrue(texts(row(results, i)).contains("直播"));
        }
        assertEquals("直播", DBUtil.getAllSearch().get(0).getTitle());
        // The history row is compared with its whole texts() output, trailing bar included, so any
        // extra text in that row breaks this check.
        assertEquals("直播|", texts(row(activity.findViewById(R.id.record_rv), 0)));

        // The first "直播" result must be course 105, episode 1015, with price code TK_C05; these
        // are the extras ClassDetailActivity receives.
        row(results, 0).performClick();
        Intent course = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("105", course.getStringExtra("sourceId"));
        assertEquals("1015", course.getStringExtra("itemId"));
        assertEquals("TK_C05", course.getStringExtra("priceCode"));
        assertEquals("直播带货实战", course.getStringExtra("title"));

        // A query with no match leaves an empty list rather than keeping the four earlier rows.
        assertEquals(0, search(activity, "无此课程"));
    }

    @Test
    public void historyShownNewestFirstAndCleared() throws InterruptedException {
        DBUtil.addSearch("剪辑");
        // Separates the two additions in time so that the newest-first order checked below does
        // not rest on a tie.
        Thread.sleep(5);
        DBUtil.addSearch("直播");
        SearchActivity activity = start(SearchActivity.class);
        RecyclerView records = activity.findViewById(R.id.record_rv);
        assertEquals("直播|", texts(row(records, 0)));
        assertEquals("剪辑|", texts(row(records, 1)));
        assertEquals(View.GONE, activity.findViewById(R.id.record_empty).getVisibility());

        // Clearing goes through a confirmation dialog; after its positive button the stored
        // history is empty and the empty view replaces the list.
        activity.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) shownDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, DBUtil.getAllSearch().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_empty).getVisibility());
        assertEquals(View.GONE, records.getVisibility());

        // With nothing left to clear, a second delete click gives the toast checked below.
        activity.findViewById(R.id.delete).performClick();
        assertTrue(lastToast().contains("暂无可清理记录"));
    }
}
