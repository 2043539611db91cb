// Stand-in for the Umeng common SDK (com.umeng.commonsdk): UMConfigure.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** The Umeng set-up; with no Umeng server here it is only logged. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init channel=" + channel + " deviceType=" + deviceType);
        }
    }
}
