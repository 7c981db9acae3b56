package com.belsario.chat.android.easeui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of chat messages. Stored times use "yyyy-MM-dd HH:mm:ss".
 */
public class ChatTimeUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** Whole minutes since the given epoch millis. */
    public static int minutesAgo(long timestamp) {
        return (int) ((System.currentTimeMillis() - timestamp) / 60000);
    }

    public static String formatLongToStr(long timestamp) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(timestamp));
    }

    /** Epoch millis of a "yyyy-MM-dd HH:mm:ss" text, or 0 when it doesn't parse. */
    public static long formatStrToLong(String time) {
        try {
            return new SimpleDateFormat(FULL, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Date of a merged record's title, e.g. "2024-03-05". */
    public static String formatMergeTitleTitle(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }

    /** Chat-list time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else the full date. */
    public static String formatTime(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        String pattern;
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天 HH:mm";
        } else if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}
