/*
 * Keeps the login session and small app flags in one private SharedPreferences file through a
 * lazily created singleton. Token and user id are plain entries; the user and baby objects are
 * stored as Gson JSON strings and parsed again on each read. Every write uses apply, so it reaches
 * memory at once and disk in the background. clear wipes every key, including flags written
 * through the generic setters.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.activity.ImApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 持久化的键值与当前会话：token、用户 id、用户、宝宝、首次运行标记、未读计数
 */
public class SpUtils {

    private static final String SP_NAME = "amstory";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER = "user";
    private static final String KEY_BABY = "baby";

    /**
     * volatile lets the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile SpUtils instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SpUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance() {
        if (instance == null) {
            synchronized (SpUtils.class) {
                if (instance == null) {
                    // The preferences are opened with the context from ImApplication.getContext,
                    // so that must be available before the first call.
                    instance = new SpUtils(ImApplication.getContext());
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return sp.getString(KEY_TOKEN, null);
    }

    /**
     * null 清除 token（即退出登录）
     */
    public void saveToken(String token) {
        if (token == null) {
            sp.edit().remove(KEY_TOKEN).apply();
        } else {
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
    }

    /**
     * 未登录时为 0
     */
    public Integer getUserId() {
        // The return type is boxed but never null, since a missing key yields the default 0.
        return sp.getInt(KEY_USER_ID, 0);
    }

    public void saveUserId(int userId) {
        sp.edit().putInt(KEY_USER_ID, userId).apply();
    }

    /**
     * 登录成功：保存 token 与用户 id
     */
    public void saveUserInfo(LoginResponseVo vo) {
        // The token is written before the id; a null access token removes the stored token instead
        // of saving it.
        saveToken(vo.getAccessToken());
        saveUserId(vo.getId());
    }

    public User getUser() {
        return fromJson(sp.getString(KEY_USER, null), User.class);
    }

    public void setUser(User user) {
        // Putting a null string removes the key, so a later getUser returns null.
        sp.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    public Baby getBaby() {
        // Each call parses the stored JSON again, so callers get a new object and changes to it
        // are not stored until setBaby.
        return fromJson(sp.getString(KEY_BABY, null), Baby.class);
    }

    public void setBaby(Baby baby) {
        sp.edit().putString(KEY_BABY, baby == null ? null : gson.toJson(baby)).apply();
    }

    /**
     * 当前宝宝的 id；没有宝宝时为 0
     */
    public int getCurrentBabyId() {
        Baby baby = getBaby();
        return baby == null ? 0 : baby.getId();
    }

    /**
     * Both save overloads are aliases for setInt and setBoolean.
     */
    public void save(String key, int value) {
        setInt(key, value);
    }

    public void save(String key, boolean value) {
        setBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 退出登录：清空全部
     */
    public void clear() {
        // Removes every key in the file, counters and flags as well as the session.
        sp.edit().clear().apply();
    }

    private <T> T fromJson(String json, Class<T> cls) {
        // Missing or empty JSON yields null instead of being passed to Gson.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, cls);
    }
}
