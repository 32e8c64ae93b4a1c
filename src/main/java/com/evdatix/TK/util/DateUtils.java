package com.evdatix.TK.util;

import java.text.SimpleDateFormat;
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
}
