package com.evdatix.TK.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * @param dateFormat 要转换的日期格式,为空时使用 yyyy-MM-dd HH:mm:ss
     * @return String格式的日期
     */
    public static String dataToString(Date data, String dateFormat) {
        try {
            // A null or empty pattern falls back to the full date-time format.
            if (EmptyUtils.isEmpty(dateFormat)) {
                dateFormat = "yyyy-MM-dd HH:mm:ss";
            }

            // A null date returns "". An invalid pattern also ends in "", because its exception is
            // caught below.
            if (data != null) {
                // A new formatter is built per call because SimpleDateFormat is not thread-safe.
                // It uses the default locale and time zone.
                SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
                return dateFormatter.format(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reformats a stored "yyyy-MM-dd HH:mm:ss" text in the given format; "" when it does not parse.
     */
    public static String dateToString(String date, String dateFormat) {
        return dataToString(parseDate(date, "yyyy-MM-dd HH:mm:ss"), dateFormat);
    }

    /**
     * @return the date the text holds in the given format, or null when it does not parse
     */
    public static Date parseDate(String date, String dateFormat) {
        try {
            return new SimpleDateFormat(dateFormat).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return the calendar days from the first date to the second, negative when the second is earlier
     */
    public static int differentDays(Date from, Date to) {
        long days = startOfDay(to) - startOfDay(from);
        return (int) Math.round(days / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
