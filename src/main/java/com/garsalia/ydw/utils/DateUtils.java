package com.garsalia.ydw.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. Rebuilt from the callers.
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1; that field runs from Sunday (1) to Saturday (7), so
     * index 0 is Sunday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Tried in order, so text with seconds is read by the full pattern first.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

    /**
     * 场次时间: "2017-05-20 19:30:00" (or without seconds) -> "05月20日 周六 19:30".
     * Text it cannot read comes back as it is.
     */
    public static String StringData(String time) {
        // Null or empty comes back as given.
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        for (String pattern : PATTERNS) {
            try {
                // A new format per attempt, since SimpleDateFormat keeps state and the method is
                // static.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so an out-of-range field such as month 13 fails and falls through
                // instead of rolling over.
                format.setLenient(false);
                Date date = format.parse(time.trim());
                // Default time zone, the same the format parsed in, so the weekday matches the
                // printed date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date) + " "
                        + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " "
                        + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return time;
    }
}
