/*
 * Sets global UI defaults when the class loads. In onCreate it then initialises leak detection,
 * Umeng analytics and push, crash reporting, the app's working folders and the Weibo SDK, and last
 * registers a lifecycle listener. The listener counts started activities to log when the app moves
 * to the foreground or background, and reads the clipboard on each return to the foreground. A
 * static context set in onCreate gives other code access to the application.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.ui.helper.UserMessagePushHelper;
import midavel.android.amstory.utils.ClipBoardUtil;
import midavel.android.amstory.view.CustomRefreshHeader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.leon.channel.helper.ChannelReaderUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;

public class ImApplication extends Application {
    private static Context context;
    private static final String TAG = ImApplication.class.getSimpleName();
    private static final String LIFECYCLE = "LifeCycle";
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        // Number of activities currently started. Example: A starts (1), B starts (2), A stops
        // (1), B stops (0, background logged).
        int count = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.i(LIFECYCLE, "onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(LIFECYCLE, "onActivityStarted() called with: activity = [" + activity + "]");
            // Only the first start after the count is zero counts as a return to the foreground,
            // so moving between activities inside the app does not log it.
            if (count == 0) {
                Log.i(LIFECYCLE, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                Log.i(TAG, "onActivityStarted: clipboard roleSentences = [ " + ClipBoardUtil.getClipBoard() + " ]");
            }
            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.i(LIFECYCLE, "onActivityResumed() called with: activity = [" + activity + "]");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.i(LIFECYCLE, "onActivityPaused() called with: activity = [" + activity + "]");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(LIFECYCLE, "onActivityStopped() called with: activity = [" + activity + "]");
            count--;
            if (count == 0) {
                Log.i(LIFECYCLE, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.i(LIFECYCLE, "onActivitySaveInstanceState() called with: activity = [" + activity + "], outState = [" + outState + "]");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i(LIFECYCLE, "onActivityDestroyed() called with: activity = [" + activity + "]");
        }
    };

    static {
        //解决低于21的版本对VectorDrawable 兼容性问题
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // This runs once at class load, before any SmartRefreshLayout exists, so every refresh
        // layout without its own header gets a CustomRefreshHeader in these colours.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.color_primary_v4);//全局设置主题颜色
            return new CustomRefreshHeader(context);
        });
    }



    /**
     * Holds the application assigned in onCreate; callers before that point receive null.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // LeakCanary's heap analysis runs in its own process, which also creates this Application;
        // returning here skips all SDK and folder setup in that process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);

        initUmeng();
        initUPush();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initFolder();
        initWeiboSdk();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load on
        // platforms without native multidex support.
        MultiDex.install(this);
    }

    private void initUPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "Register Finish with device token = " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "Register Failed with " + s + " " + s1);
            }
        });
        // messageHandler is an instance field initialised at construction, so it is already set
        // here even though it is declared further down.
        mPushAgent.setMessageHandler(messageHandler);
    }

    private UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
            // Posts to the main thread so dealWithMessage runs there whatever thread the push SDK
            // calls back on.
            new Handler(getMainLooper()).post(() -> UserMessagePushHelper.dealWithMessage(uMessage));
        }
    };

    private void initWeiboSdk() {
        //sina
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", AppConfig.SCOPE));
    }

    private void initFolder() {
        // Each of the three paths is created with any missing parent folders; an existing folder
        // is left as it is.
        File file = new File(AppConfig.PATH_EFFECT);
        Log.i(TAG, "initFolder: " + AppConfig.PATH_EFFECT);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(AppConfig.PATH_BACK);
        Log.i(TAG, "initFolder: " + AppConfig.PATH_BACK);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(AppConfig.PATH_TEMP);
        Log.i(TAG, "initFolder: " + AppConfig.PATH_TEMP);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        // The channel name is read from the installed package through ChannelReaderUtil and passed
        // to Umeng as the channel.
        UMConfigure.init(this, null, ChannelReaderUtil.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);
    }

}
