/*
 * Turns a membership expiry time in "yyyy-MM-dd HH:mm:ss" form into a Chinese message about days
 * left or days overdue, measured against the current time; null or unparsable input gives "".
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.base.xdroid.kit.Kits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VipTimeUtil {
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getDisplayExpireTime(String expireTime) {
        if (expireTime == null) return "";
        Date expire = null;
        try {
            expire = format.parse(expireTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today = Calendar.getInstance().getTime();
        if (expire == null) return "";
        return internalGetExpireTime(today,expire);
    }

    private static String internalGetExpireTime(Date today, Date expire) {
        int days = Kits.Date.getOffsetDay(expire.getTime(),today.getTime());
        // Only a positive offset reads as remaining time; zero or less takes the expired text and
        // prints the number as it is, sign included.
        if (days > 0)
            return "会员尚有" + days + "天";
        else
            return "会员过期" + days + "天";
    }
}
