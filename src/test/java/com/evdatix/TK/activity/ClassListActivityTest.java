/*
 * Opens the full course list with a title extra and checks the grid against the test server: seven
 * courses with no category, three for category 2617, and that tapping a row starts the course
 * screen with that course's extras. texts() joins a row's texts, each followed by "|".
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;

/** The full course list. */
public class ClassListActivityTest extends AppTestSupport {

    @Test
    public void showsTitleAndAllCoursesAndOpensTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("title", "视频剪辑");
        ClassListActivity activity = start(ClassListActivity.class, intent);
        assertEquals("视频剪辑", text(activity.getWindow().getDecorView(), R.id.txt_show_set_back));
        RecyclerView grid = activity.findViewById(R.id.class_rv);
        // The courses arrive after the screen starts, so the test waits for the first rows before
        // counting.
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("视频剪辑技巧|", texts(row(grid, 2)));
        // no login needed
        row(grid, 2).performClick();
        Intent course = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        // Row 2 is course 103, priced under TK_C03.
        assertEquals("103", course.getStringExtra("sourceId"));
        assertEquals("TK_C03", course.getStringExtra("priceCode"));
        assertEquals("视频剪辑技巧", course.getStringExtra("title"));
    }

    @Test
    public void categoryIdPassedInChoosesTheCourses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("title", "海外电商").putExtra("categoryId", "2617");
        RecyclerView grid = start(ClassListActivity.class, intent).findViewById(R.id.class_rv);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("海外电商运营|", texts(row(grid, 1)));
    }
}
