/*
 * Checks DateUtils' formatting and parsing, which return an empty string or null on bad input
 * rather than throwing. It also checks differentDays, which counts calendar-day boundaries
 * crossed, not elapsed 24-hour spans. date parses each value with one fixed pattern.
 */
package com.evdatix.TK.util;

import static com.evdatix.TK.util.DateUtils.differentDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

/** The date rules behind the VIP expiry (plain JVM). */
public class DateUtilsTest {

    private static Date date(String text) {
        return DateUtils.parseDate(text, "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void formatsWithDefaultPatternAndGivesEmptyOnBadInput() {
        Date d = date("2024-03-05 07:08:09");
        // An empty or null pattern falls back to yyyy-MM-dd HH:mm:ss, while "qq" is not a valid
        // SimpleDateFormat pattern and gives an empty string.
        assertEquals("2024-03-05 07:08:09", DateUtils.dataToString(d, ""));
        assertEquals("2024-03-05 07:08:09", DateUtils.dataToString(d, null));
        assertEquals("05/03/2024", DateUtils.dataToString(d, "dd/MM/yyyy"));
        assertEquals("", DateUtils.dataToString(null, "yyyy"));
        assertEquals("", DateUtils.dataToString(d, "qq"));
        assertEquals("2024年03月05日", DateUtils.dateToString("2024-03-05 07:08:09", "yyyy年MM月dd日"));
        // An input string not in the dash-separated form also yields an empty string.
        assertEquals("", DateUtils.dateToString("2024/03/05", "yyyy"));
        assertEquals("", DateUtils.dateToString(null, "yyyy"));
        assertNull(date("tomorrow"));
    }

    @Test
    public void countsCalendarDaysEvenAcrossDaylightSaving() {
        // The default zone is saved here and restored in finally, so later tests in the same JVM
        // do not run in Berlin time.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // clocks go forward on 2024-03-31
        try {
            assertEquals(0, differentDays(date("2024-03-05 00:00:01"), date("2024-03-05 23:59:59")));
            // Two seconds apart across midnight count as one day, and swapping the arguments gives
            // -1.
            assertEquals(1, differentDays(date("2024-03-05 23:59:59"), date("2024-03-06 00:00:01")));
            assertEquals(-1, differentDays(date("2024-03-06 00:00:01"), date("2024-03-05 23:59:59")));
            assertEquals(1, differentDays(date("2024-12-31 12:00:00"), date("2025-01-01 12:00:00")));
            // From 12:00 on 03-30 to 06:00 on 04-01 is 41 hours in Berlin, because one clock hour
            // is skipped. Dividing by 24 would give 1, but two calendar days are crossed.
            assertEquals(2, differentDays(date("2024-03-30 12:00:00"), date("2024-04-01 06:00:00")));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
