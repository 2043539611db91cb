// Stand-in for the Umeng push SDK (com.umeng.message): UMessage.
package com.umeng.message.entity;

import org.json.JSONObject;

/** A push message; custom is the app-defined payload. */
public class UMessage {
    public String custom;

    public UMessage(JSONObject json) {
        custom = json.optString("custom", null);
    }
}
