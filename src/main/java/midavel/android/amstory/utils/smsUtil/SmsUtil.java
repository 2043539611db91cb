/*
 * Pulls a verification code out of recent text messages by querying the SMS content provider and
 * scanning message bodies.
 */
package midavel.android.amstory.utils.smsUtil;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsUtil {

    public static Uri SMS_INBOX = Uri.parse("content://sms/");
    public static final String TAG = "SmsUtil";

    /**
     * Looks through the SMS of the last ten minutes for the app's message and returns its 4-digit code.
     */
    public static String getSmsFromPhone(ContextWrapper contextWrapper) {

        Log.i(TAG, "getSmsFromPhone() called with: contextWrapper = [" + contextWrapper + "]");

        ContentResolver cr = contextWrapper.getContentResolver();

        String[] projection = new String[]{"body"};

        // 10 * 60 * 1000 = 600000 ms back from now; the date column is compared as epoch
        // milliseconds.
        String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);

        // Sorted newest first, so the most recent matching message wins.
        Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");

        // A null cursor is reported to the caller the same way as no match.
        if (cur == null) {
            Log.i(TAG, "getSmsFromPhone: cur is null");
            return null;
        }
        Log.i(TAG, "getSmsFromPhone: cur not null");
        while (cur.moveToNext()) {
            String body = cur.getString(cur.getColumnIndex("body"));

            Log.i(TAG, "getSmsFromPhone: body = " + body);

            // Only messages carrying the app's marker text are searched; others are skipped even
            // if they hold digits.
            if (body.contains("读个小故事")) {

                Pattern pattern = Pattern.compile("[0-9]{4}");
                Matcher matcher = pattern.matcher(body);

                // find returns the first run of four digits, so a body containing 123456 yields
                // 1234.
                if (matcher.find()) {
                    cur.close();
                    return matcher.group();
                }

            }
        }
        // Reached when no message matched; the cursor is closed on this path too.
        cur.close();
        return null;
    }
}
