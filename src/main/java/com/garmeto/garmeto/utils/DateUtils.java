/*
 * Static date and time helpers. They cover shared formatters, getters for fields of the current
 * time, relative "time ago" text, conversion of text dates to epoch milliseconds or other formats,
 * and formatting a count of seconds as a clock. The parsing helpers differ on failure: some return
 * the current time, 0 or an empty string, while dateToStamp throws.
 */
package com.garmeto.garmeto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具类
 */

public class DateUtils {
    /**
     * These constants are shared SimpleDateFormat instances, which carry mutable state, so two
     * threads must not use one at the same time.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_DATE_DOT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_DATE2 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_DETAIL = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_DETAIL_TIME = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA);


    // A fresh calendar on each call, so the getters return the current date and time.
    private static Calendar c() {
        return Calendar.getInstance();
    }

    public static int getYear() {
        return c().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH is zero-based, so January gives 0.
        return c().get(Calendar.MONTH);
    }

    public static int getDay() {
        return c().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHours() {
        return c().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes() {
        return c().get(Calendar.MINUTE);
    }

    public static int getSeconds() {
        return c().get(Calendar.SECOND);
    }

    /**
     * 获取相对于现在的时间差. 超过一年显示日期，否则以前天、昨天、几小时前、几分钟前表示.
     */
    public static String getShortTime(long time) {
        // Zero is treated as no time at all and gives an empty string.
        if (time == 0) {
            return "";
        }
        long now = Calendar.getInstance().getTimeInMillis();
        // Whole seconds between now and time. A time in the future gives a negative value and ends
        // at "刚刚".
        long seconds = (now - time) / 1000;

        if (seconds > 60 * 60 * 24 * 365) {
            return FORMAT_DATE.format(new Date(time));
        } else if (seconds > 60 * 60 * 24 && (int) (seconds / (60 * 60 * 24)) == 2) {
            return "前天";
        } else if (seconds > 60 * 60 * 24 && (int) (seconds / (60 * 60 * 24)) == 1) {
            return "昨天";
        } else if (seconds > 60 * 60) {
            // Seconds is cast to int before dividing, so the hour count is truncated: 7199 s gives
            // 1.
            return ((int) seconds / (60 * 60)) + "小时前";
        } else if (seconds > 60) {
            return ((int) seconds / 60) + "分钟前";
        }
        return "刚刚";
    }

    public static long getStringToDate(String dateString) {

        // The pattern is parsed in the default locale. On any failure, including null input, date
        // keeps its initial value, so the current time is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        try {

            date = sdf.parse(dateString);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return date.getTime();

    }


    /**
     * 获取时间戳
     *
     * @return 当前时间戳
     */
    public static String getTime() {

        return String.valueOf(System.currentTimeMillis());
    }

    public static String transFormStringss(String dateString) {

        // The parse is lenient and reads only the start of the string. "2020-01-05 12:00" gives
        // "2020-01-05" and "2020-02-30" gives "2020-03-01". Unparseable text gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = "";

        try {
            Date date = sdf.parse(dateString);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf2.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return time;
    }

    public static long daysBetween(String startTime, String endTime) {
        // Only month and day are parsed, so both dates fall in 1970 and the year is ignored.
        // "12-31" to "01-01" gives -364. A parse failure gives 0.
        SimpleDateFormat month_day = new SimpleDateFormat("MM-dd");
        java.util.Calendar cal = java.util.Calendar.getInstance();

        try {

            cal.setTime(month_day.parse(startTime));
            long time1 = cal.getTimeInMillis();
            cal.setTime(month_day.parse(endTime));
            long time2 = cal.getTimeInMillis();
            return (time2 - time1) / (1000 * 3600 * 24);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }

    public static String getCurrentDate() {

        Date d = new Date();
        // Today as "MM-dd", the form daysBetween expects.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(d);

    }


    public static String transFormString(String dateString) {
        // Parses full "yyyy-MM-dd HH:mm:ss" text with the shared formatter and keeps only month
        // and day. "2021-03-04 10:00:00" gives "03-04", and failure gives "".
        SimpleDateFormat sdf = DateUtils.FORMAT_DETAIL;
        String time = "";

        try {

            Date date = sdf.parse(dateString);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
            time = sdf2.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }


    //秒转时间
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative input gives "00:00".
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Under an hour the result is minutes:seconds, so 75 gives "01:15".
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // From 100 hours (360000 s) on, the output is capped.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // 3725 s gives 62 minutes, so hour 1, minute 2 and second 5, which makes
                // "01:02:05".
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    private static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 to two digits. Larger values are printed unchanged.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 以xxxx-xx-xx xx:xx:xx格式，转换为正常时间戳
     */
    public static long dateToStamp(String dateStr) throws ParseException {
        // Unlike getStringToDate, a parse failure here reaches the caller as a ParseException.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = simpleDateFormat.parse(dateStr);
        return date.getTime();
    }


}
