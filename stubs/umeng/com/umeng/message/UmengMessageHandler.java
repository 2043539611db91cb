// Stand-in for the Umeng push SDK (com.umeng.message): UmengMessageHandler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Receives the push messages; apps override what they handle. */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
