/*
 * Checks how DBUtil stores play records. It keeps one record per episode id, updated in place when
 * the same id is added again, and lists records in reverse order of first insertion. Records can
 * be removed one at a time or all at once. add builds a record for course 101 and hands it to
 * DBUtil.addClass. ids and record clear the DAO session first, so what they read is the stored
 * rows.
 */
package com.evdatix.TK.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdatix.TK.App;
import com.evdatix.TK.dao.bean.ClassRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The play-record rules of DBUtil that the course screen and the study tab rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilPlayRecordTest {

    /**
     * Every record gets course 101 and a title made from its id, so records differ only in id and
     * progress fields.
     */
    private static void add(String id, int progress, long playProgress, boolean end) {
        ClassRecordBean bean = new ClassRecordBean();
        bean.setId(id);
        bean.setTitle("t" + id);
        bean.setVideoId("101");
        bean.setProgress(progress);
        bean.setPlay_progress(playProgress);
        bean.setIsClassEnd(end);
        DBUtil.addClass(bean);
    }

    /** The ids of all records as stored (not the session's cache), in the order DBUtil gives. */
    private static List<String> ids() {
        // Without the clear, the session could return objects it already holds, and an update that
        // never reached the table would go unseen.
        App.getDaoSession().clear();
        List<String> ids = new ArrayList<>();
        for (ClassRecordBean bean : DBUtil.getAllClass()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    /** The one stored record of an episode. */
    private static ClassRecordBean record(String id) {
        App.getDaoSession().clear();
        List<ClassRecordBean> records = DBUtil.getClass(id);
        assertEquals(1, records.size());
        return records.get(0);
    }

    @Test
    public void oneRecordPerEpisodeUpdatedByTheProgressRule() {
        add("1001", 20, 12000, false);
        add("1002", 50, 30000, false);
        add("1001", 40, 24000, false);
        // Adding 1001 again updates its record instead of creating a second one, and the update
        // does not move it ahead of 1002.
        assertEquals(List.of("1002", "1001"), ids());
        ClassRecordBean moved = record("1001");
        assertEquals(40, moved.getProgress());
        assertEquals(24000, moved.getPlay_progress());

        // An end add with progress 0 keeps the recorded progress at 40, resets play_progress to 0
        // and marks the episode ended, so here the lower progress did not replace the higher one.
        add("1001", 0, 0, true);
        ClassRecordBean ended = record("1001");
        assertEquals(40, ended.getProgress());
        assertEquals(0, ended.getPlay_progress());
        assertTrue(ended.getIsClassEnd());
    }

    @Test
    public void deleteClassRemovesOnlyThatRecordAndDeleteAllClassEmpties() {
        add("1001", 10, 6000, false);
        add("1002", 10, 6000, false);
        add("1003", 10, 6000, false);
        assertEquals(List.of("1003", "1002", "1001"), ids());
        // deleteClass takes the stored row key from getMId, not the episode id, so the key is
        // looked up first.
        DBUtil.deleteClass(DBUtil.getClass("1002").get(0).getMId());
        assertEquals(List.of("1003", "1001"), ids());
        DBUtil.deleteAllClass();
        assertEquals(List.of(), ids());
    }
}
