// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): WbShareHandler.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares messages to Weibo. With no Weibo here, each share of a registered handler is kept in
 * order and can be read back with {@link #getSharedMessages()}.
 */
public class WbShareHandler {
    private static final List<WeiboMultiMessage> SHARED = Collections.synchronizedList(new ArrayList<>());

    private boolean registered;

    public WbShareHandler(Activity activity) {
    }

    /** Registers with the app's Weibo registration; false when WbSdk.install was not called. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    /** Colour of the progress shown while sharing; no progress is shown here. */
    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (registered && message != null) {
            SHARED.add(message);
        }
    }

    /** Every message shared so far, oldest first. */
    public static List<WeiboMultiMessage> getSharedMessages() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }
}
