/*
 * Exercises DBUtil's local tables for search history, likes, hot searches and collections, reading
 * each one back after adds and deletes. The collection methods take the DaoSession from App
 * explicitly, while the other methods are called without one.
 */
package com.evdatix.TK.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdatix.TK.App;
import com.evdatix.TK.dao.DaoSession;
import com.evdatix.TK.dao.bean.CollectBean;
import com.evdatix.TK.dao.bean.HotSearchBean;
import com.evdatix.TK.dao.bean.SearchRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules of the local tables behind search history, likes, hot searches and collections. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void searchHistoryKeepsOneEntryPerTitleNewestFirst() throws InterruptedException {
        DBUtil.addSearch("剪辑");
        // The pause makes 剪辑's first entry strictly older than 直播, so their order is decided by
        // time.
        Thread.sleep(5);
        DBUtil.addSearch("直播");
        // A repeated title adds nothing and leaves 剪辑 in its older place, so 直播 comes first.
        DBUtil.addSearch("剪辑");
        List<String> titles = new ArrayList<>();
        for (SearchRecordBean bean : DBUtil.getAllSearch()) {
            titles.add(bean.getTitle());
        }
        assertEquals(List.of("直播", "剪辑"), titles);
        DBUtil.deleteAllSearch();
        assertEquals(0, DBUtil.getAllSearch().size());
    }

    @Test
    public void likeTogglesPerTitle() {
        DBUtil.addComment("a");
        DBUtil.addComment("b");
        assertEquals(1, DBUtil.getComment("a").size());
        assertEquals(1, DBUtil.getComment("b").size());
        // addComment on a title that is already stored removes it, so the same call both likes and
        // unlikes.
        DBUtil.addComment("a");
        assertEquals(0, DBUtil.getComment("a").size());
        assertEquals(1, DBUtil.getComment("b").size());
        DBUtil.deleteComment("b");
        assertEquals(0, DBUtil.getComment("b").size());
        // An empty title gives null, not an empty list.
        assertNull(DBUtil.getComment(""));
    }

    @Test
    public void hotSearchesMostViewedFirst() {
        int[] views = {5, 50, 20};
        for (int v : views) {
            // Views are added as 5, 50, 20 and read back as 50, 20, 5, so the order comes from the
            // view count, not from insertion.
            DBUtil.addHot(new HotSearchBean(null, "t" + v, v));
        }
        List<Integer> order = new ArrayList<>();
        for (HotSearchBean bean : DBUtil.getAllHot()) {
            order.add(bean.getViews());
        }
        assertEquals(List.of(50, 20, 5), order);
        DBUtil.deleteAllHot();
        assertEquals(0, DBUtil.getAllHot().size());
    }

    @Test
    public void collectionsByTypeWithoutDuplicateTitles() {
        DaoSession session = App.getDaoSession();
        DBUtil.addCollect(session, new CollectBean(null, "x", "1", new Date()));
        // The second x of type 1 is dropped, leaving one entry for that title.
        DBUtil.addCollect(session, new CollectBean(null, "x", "1", new Date()));
        DBUtil.addCollect(session, new CollectBean(null, "y", "2", new Date()));
        assertEquals(1, DBUtil.getAllCollect(session, "1").size());
        assertEquals("y", DBUtil.getAllCollect(session, "2").get(0).getTitle());
        // deleteCollect goes by title and leaves the type 2 entry untouched.
        DBUtil.deleteCollect(session, "x");
        assertEquals(0, DBUtil.getAllCollect(session, "1").size());
        assertEquals(1, DBUtil.getAllCollect(session, "2").size());
        // A null session gives null rather than an exception.
        assertNull(DBUtil.getAllCollect(null, "2"));
    }
}
