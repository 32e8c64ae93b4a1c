/*
 * Checks the static data of DataBean with no app setup: the two home menu entries, the 23 distinct
 * search titles and the generated tag colors.
 */
package com.evdatix.TK.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The local data that the home menu, search and tags use. */
public class DataBeanTest {

    @Test
    public void indexMenuAndSearchTitles() {
        List<DataBean> menu = DataBean.getIndexList();
        assertEquals(2, menu.size());
        assertEquals("精品课程", menu.get(0).title);
        assertEquals("视频剪辑课程", menu.get(1).title);
        assertTrue(menu.get(1).imageRes != null);
        List<DataBean> search = DataBean.getSearch();
        assertEquals(23, search.size());
        Set<String> titles = new HashSet<>();
        for (DataBean b : search) {
            titles.add(b.title);
        }
        // The set also holding 23 titles shows that no two search titles are the same.
        assertEquals(23, titles.size());
    }

    @Test
    public void colorsAreSixUpperHexDigits() {
        // Zero and negative counts give an empty list; all 2000 generated colors must match the
        // upper-case #RRGGBB pattern.
        assertEquals(0, DataBean.getColors(0).size());
        assertEquals(0, DataBean.getColors(-3).size());
        List<String> colors = DataBean.getColors(2000);
        assertEquals(2000, colors.size());
        for (String c : colors) {
            assertTrue(c, c.matches("#[0-9A-F]{6}"));
        }
    }
}
