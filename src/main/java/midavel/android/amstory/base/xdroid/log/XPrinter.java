/*
 * Writes a message to logcat in pieces of at most 4000 characters, each its own Log.println call
 * with the same priority and tag. A 9000-character message becomes three entries of 4000, 4000 and
 * 1000; an empty one writes nothing.
 */
package midavel.android.amstory.base.xdroid.log;

import android.util.Log;

/**
 * 把 XLog 的消息分段写进 logcat（logcat 单条约 4000 字符）
 */
public class XPrinter {

    private static final int MAX_LENGTH = 4000;

    public static void println(int priority, String tag, String message) {
        if (message == null) {
            return;
        }
        for (int start = 0; start < message.length(); start += MAX_LENGTH) {
            int end = Math.min(message.length(), start + MAX_LENGTH);
            Log.println(priority, tag, message.substring(start, end));
        }
    }
}
