/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into short display text. Today and yesterday within the
 * current month become "今天" or "昨天" plus hour:minute; other dates keep only the date part. Null
 * gives "".
 */
package midavel.android.amstory.utils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateKit {
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getTime(@Nullable String date) {
        if (date == null)
            return "";
        Date parse = null;
        try {
            parse = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nowDate = Calendar.getInstance().getTime();
        // Unparseable input only has its last three characters cut, which drops ":ss" when the
        // text is otherwise in the expected shape.
        return parse == null ? date.substring(0, date.length() - 3) : internalGetTime(nowDate, parse, date);
    }

    private static String internalGetTime(Date nowDate, Date parse, String date) {
        // Today and yesterday are detected only within the same year and month, so the last day of
        // the previous month falls to the date-only branch.
        if (nowDate.getYear() == parse.getYear() && nowDate.getMonth() == parse.getMonth()) {
            int distance = nowDate.getDate() - parse.getDate();
            if (distance == 0) {
//                今天
                return "今天 " + parse.getHours() + ":" + getMinuteFix(parse.getMinutes());
            } else if (distance == 1) {
                return "昨天 " + parse.getHours() + ":" + getMinuteFix(parse.getMinutes());
            } else {
                // Cutting 9 characters from a 19-character timestamp leaves the 10-character
                // yyyy-MM-dd part.
                return date.substring(0, date.length() - 9);
            }
        } else {
            return date.substring(0, date.length() - 9);
        }
    }

    private static String getMinuteFix(int minutes) {
        // Pads a single-digit minute with a leading zero: 5 becomes "05", and 10 stays "10".
        if (minutes < 10) {
            return "0" + minutes;
        } else {
            return minutes + "";
        }
    }
}
