/*
 * Formats, parses and compares times against the device clock and default time zone. The
 * getCurrent methods pass a fresh Date to formatDate with one of the pattern constants. parseDate
 * and formatDate build a new SimpleDateFormat on every call and turn failures into null or an
 * empty string. The isHour methods read the current hour of day, 0 to 23, from a new
 * GregorianCalendar, and no state is shared between calls.
 */
package com.mobile.videonews.boss.video.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_COMPACT_FORMAT = "yyyyMMdd";
    public static final String TIME_FORMAT = "HHmmss";
    public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * hh is the 1 to 12 hour, and this pattern has no AM/PM marker, unlike the HH patterns, which
     * use 0 to 23.
     */
    public static final String DATE_TIME_12H_FORMAT = "yyyy-MM-dd hh:mm";

    /**
     * 获取当前日期（yyyyMMdd）
     */
    public static String getCurrentDate() {
        return formatDate(DATE_COMPACT_FORMAT, getNow());
    }

    public static String getCurrentTime() {
        return formatDate(TIME_FORMAT, getNow());
    }

    /**
     * 获取当前Date
     */
    public static Date getNow() {
        return new Date();
    }

    public static String getCurrentDateTime() {
        return formatDate(DATE_TIME_FORMAT, getNow());
    }

    public static String buildDateString(int hour) {
        String nowStr = "";
        int year, month, day;
        GregorianCalendar calendar = new GregorianCalendar();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if (isHourAfter(hour)) {

        }

        return nowStr;
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw; that is caught here, so the
     * caller gets an empty string instead of an exception.
     */
    public static String formatDate(String format, Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null rather than throwing when the text does not match the pattern, so callers must
     * null-check the result.
     */
    public static Date parseDate(String format, String dateStr) {
        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            date = null;
        }
        return date;
    }

    /**
     * Strict comparison with the current hour: at 14:30, isHourBefore(15) is true and
     * isHourBefore(14) is false, isHourAtMost(14) and isHourAtLeast(14) are both true, and
     * isHourAfter(14) is false.
     */
    public static boolean isHourBefore(int hour) {
        GregorianCalendar calendar = new GregorianCalendar();
        int nowH = calendar.get(Calendar.HOUR_OF_DAY);
        return nowH < hour;
    }


    public static boolean isHourAtMost(int hour) {
        GregorianCalendar calendar = new GregorianCalendar();
        int nowH = calendar.get(Calendar.HOUR_OF_DAY);
        return nowH <= hour;
    }

    public static boolean isHourAtLeast(int hour) {
        GregorianCalendar calendar = new GregorianCalendar();
        int nowH = calendar.get(Calendar.HOUR_OF_DAY);
        return nowH >= hour;
    }

    /**
     * Parses and formats with the same pattern, so the result keeps the shape of format; empty or
     * unparseable input gives an empty string.
     */
    public static String reformatDate(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date parsed = DateUtils.parseDate(format, date);
        return parsed == null ? "" : sdf.format(parsed);
    }

    public static boolean isHourAfter(int hour) {
        GregorianCalendar calendar = new GregorianCalendar();
        int nowH = calendar.get(Calendar.HOUR_OF_DAY);
        return nowH > hour;
    }

    /**
     * Compares the current instant with a DATE_TIME_FORMAT string, and text that does not parse
     * gives false.
     */
    public static boolean isNowBefore(String dateStr) {
        Date date;
        try {
            date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
            Date dateDes = sdf.parse(dateStr);
            return date.before(dateDes);
        } catch (ParseException e) {
            return false;
        }
    }
}
