// Stand-in for the Umeng push SDK (com.umeng.message): PushAgent.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Push registration and delivery without the Umeng server: register() gives this install a
 * device token (kept in its preferences), aliases are kept there too, and messages handed in
 * with {@link #handleMessage} reach the app's UmengMessageHandler. A message can also be handed
 * in at start: the JSON of the system property "umeng.push.message" (e.g. {"custom":"..."}) is
 * delivered once, when the app sets its handler.
 */
public class PushAgent {
    public static final String START_MESSAGE_PROPERTY = "umeng.push.message";
    private static final String PREFS = "umeng_push";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler;
    private static boolean startMessageDelivered;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Sound of the notifications; no notifications are shown here (messages go to the handler). */
    public void setNotificationPlaySound(int mode) {
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /** The device token, "" before register(). */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        prefs.edit().putString("alias_" + aliasType, alias).apply();
        if (callback != null) {
            callback.onMessage(true, "alias set");
        }
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        boolean had = alias != null && alias.equals(prefs.getString("alias_" + aliasType, null));
        if (had) {
            prefs.edit().remove("alias_" + aliasType).apply();
        }
        if (callback != null) {
            callback.onMessage(had, had ? "alias deleted" : "no such alias");
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
        String start = System.getProperty(START_MESSAGE_PROPERTY);
        if (start != null && !startMessageDelivered) {
            startMessageDelivered = true;
            try {
                handleMessage(new UMessage(new JSONObject(start)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Delivers a push message to the app's handler, as the Umeng service would. */
    public void handleMessage(UMessage message) {
        if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, message);
        }
    }
}
