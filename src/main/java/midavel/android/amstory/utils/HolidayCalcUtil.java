/*
 * Tells whether a date falls on Christmas Eve or Day, or on New Year's Eve or Day. The public
 * no-argument methods pass the current Calendar, in the default time zone, to package-private
 * overloads that accept any date.
 */
package midavel.android.amstory.utils;

import java.util.Calendar;

/**
 * 节日判断：启动图标在圣诞（12月24、25日）和元旦（12月31日、1月1日）期间换成节日版
 */
public class HolidayCalcUtil {

    public static boolean xMas() {
        return xMas(Calendar.getInstance());
    }

    public static boolean newYear() {
        return newYear(Calendar.getInstance());
    }

    static boolean xMas(Calendar day) {
        // Calendar.MONTH is zero-based, so the month is compared with the DECEMBER constant rather
        // than with 12.
        return day.get(Calendar.MONTH) == Calendar.DECEMBER
                && (day.get(Calendar.DAY_OF_MONTH) == 24 || day.get(Calendar.DAY_OF_MONTH) == 25);
    }

    static boolean newYear(Calendar day) {
        return (day.get(Calendar.MONTH) == Calendar.DECEMBER && day.get(Calendar.DAY_OF_MONTH) == 31)
                || (day.get(Calendar.MONTH) == Calendar.JANUARY && day.get(Calendar.DAY_OF_MONTH) == 1);
    }
}
