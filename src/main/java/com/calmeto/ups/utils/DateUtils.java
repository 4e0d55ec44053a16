package com.calmeto.ups.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the alarm and history screens show and send them: days as "yyyy-MM-dd", bounds of a
 * period as "yyyy-MM-dd HH:mm:ss" from 00:00:00 of its first day to 23:59:59 of its last.
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_START = "yyyy-MM-dd 00:00:00";
    private static final String DAY_END = "yyyy-MM-dd 23:59:59";

    public static String DateFormat(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getFormatDate(Date date, String pattern) {
        return DateFormat(pattern, date);
    }

    /**
     * The day before (mode 0) or after (mode 1) a "yyyy-MM-dd" day. Text that is no such day is
     * returned as it is.
     */
    public static String getFormatDate(String date, int mode) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DAY, Locale.getDefault()).parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, mode == 0 ? -1 : 1);
            return DateFormat(DAY, calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static boolean isToday(String date) {
        return DateFormat(DAY, new Date()).equals(date);
    }

    /**
     * value, read with fromPattern, written with toPattern.
     */
    public static String formatDate(String fromPattern, String toPattern, String value) throws ParseException {
        Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value);
        return DateFormat(toPattern, date);
    }

    /**
     * The week starts on the calendar's first day of the week.
     */
    public static String firstDayOfWeek(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        return DateFormat(DAY_START, day.getTime());
    }

    public static String lastDayOfWeek(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, 6 - (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7);
        return DateFormat(DAY_END, day.getTime());
    }

    public static String firstDayOfMonth(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        return DateFormat(DAY_START, day.getTime());
    }

    public static String lastDayOfMonth(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DateFormat(DAY_END, day.getTime());
    }

    public static String firstDayOfYear(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_YEAR, 1);
        return DateFormat(DAY_START, day.getTime());
    }

    public static String lastDayOfYear(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_YEAR, day.getActualMaximum(Calendar.DAY_OF_YEAR));
        return DateFormat(DAY_END, day.getTime());
    }

    /**
     * The phone's standard offset as "GMT+08", with minutes only when there are some: "GMT+05:30",
     * "GMT-03:30". Callers take the text after "T" and add ":00" to a whole hour.
     */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        String sign = minutes < 0 ? "-" : "+";
        minutes = Math.abs(minutes);
        String zone = String.format(Locale.US, "GMT%s%02d", sign, minutes / 60);
        if (minutes % 60 != 0) {
            zone += String.format(Locale.US, ":%02d", minutes % 60);
        }
        return zone;
    }
}
