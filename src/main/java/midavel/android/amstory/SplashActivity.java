/*
 * Splash screen that starts several independent background jobs and then, after a fixed 2-second
 * delay, routes onward and finishes. The jobs are a token refresh, a remote splash image, a
 * database clean, a launcher-component toggle and a push device-token upload; none is awaited. For
 * ACTION_VIEW intents, routing maps the first URI path segment to a link type with
 * getOuterLinkType. launchRouterWithType then reads workId or userId from the query, and any
 * missing or non-numeric value falls back to the main screen. All other launches go straight to
 * MainActivity.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.db.DataCleaner;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.net.splash.NetSplashServiceHandler;
import midavel.android.amstory.net.splash.data.SplashImage;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.HolidayCalcUtil;
import midavel.android.amstory.utils.SpUtils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.umeng.message.PushAgent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <h1>启动</h1> 闪屏页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.top_start)
    ImageView  mTopStart;

    /**
     * Created during field initialisation on the main thread, so the delayed routing runnable runs
     * on the UI thread.
     */
    private Handler handler = new Handler();

    //分享页面打开App
    public static final String STR_SHARE_WORK = "workshare";
    //分享页面打开App
    public static final String STR_SHARE_USER = "usershare";

    /**
     * Type codes returned by getOuterLinkType. Any other value, including 0, routes to the main
     * screen.
     */
    public static final int TYPE_SHARE_WORK = 0X00001;
    public static final int TYPE_SHARE_USER = 0X00002;

    @Override
    protected boolean showLogin() {
        //不需要统一检查登录
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String action = intent.getAction();

        // Each call starts asynchronous work and returns at once, so the 2-second routing delay
        // does not wait for them.
        refreshToken();
        loadSplashPic();
        cleanData();
        reloadIcon();
        commitUserDeviceToken();
        // An ACTION_VIEW intent with null data keeps type 0 and goes to MainActivity. finish runs
        // right after routing begins, while the work-share launch happens later in its lookup
        // callback.
        handler.postDelayed(() -> {

            if(Intent.ACTION_VIEW.equals(action)){
                Uri uri = intent.getData();
                int type = 0;
                if (uri != null) {
                     type = getOuterLinkType(uri);
                }
                launchRouterWithType(type, uri);
            } else {
                toMainActivity();
            }
            finish();
        }, 2000);

    }

    private void commitUserDeviceToken() {

        // Uploads the push registration id. Success is ignored and failure is only logged.
        NetAppHandler.getInstance().gleanDeviceToken(PushAgent.getInstance(context).getRegistrationId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceTokenBeanHttpBean -> {
                    //上传成功

                }, throwable -> {
                    //上传失败
                    throwable.printStackTrace();
                });
    }


    public void launchRouterWithType(int type, Uri uri) {

        switch (type) {
            case TYPE_SHARE_WORK:
                // A URI whose path starts with workshare and whose query has workId=42 fetches
                // work 42. The callback casts its data to Works, opens MPlayerActivity with it,
                // and returns false.
                String workId = uri.getQueryParameter("workId");
                if (!TextUtils.isEmpty(workId) && isInteger(workId)) {
                    NetWorkHandler.getInstance().getWorksById(Integer.valueOf(workId), (status, data) -> {
                        Router.newIntent(context).putSerializable(Works.TAG, (Works) data).to(MPlayerActivity.class).anim(android.R.anim.fade_in, android.R.anim.fade_out).launch();
                        return false;
                    });
                } else {
                    toMainActivity();
                }
                break;
            case TYPE_SHARE_USER:
                String userId = uri.getQueryParameter("userId");
                if (!TextUtils.isEmpty(userId) && isInteger(userId)) {
                    // If the id equals the logged-in user's id, or is the literal "0", the app
                    // opens MainActivity with tab value "2" instead of OthersActivity.
                    if (Integer.parseInt(userId) != SpUtils.getInstance().getUserId() && !"0".equals(userId)) {
                        Router.newIntent(context).putInt("otherId", Integer.parseInt(userId)).to(OthersActivity.class).anim(android.R.anim.fade_in, android.R.anim.fade_out).launch();
                    } else {
                        Router.newIntent(context).to(MainActivity.class).putString(MainActivity.TAG, "2").anim(android.R.anim.fade_in, android.R.anim.fade_out).launch();
                    }
                } else {
                    toMainActivity();
                }
                break;
            default:
                toMainActivity();
                break;
        }
    }

    /**
     * Accepts only strings Integer.parseInt can read. "2147483648" overflows int and returns
     * false, so it routes to main.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void toMainActivity() {
        // Plain launches pass "0" under MainActivity.TAG, while self-profile links pass "2".
        Router.newIntent(context).to(MainActivity.class).putString(MainActivity.TAG, "0").anim(android.R.anim.fade_in, android.R.anim.fade_out).launch();
    }

    /**
     * 获取外部链接类型
     *
     * @param uri 数据信息
     * @return 链接类型，未知时为0
     */
    private int getOuterLinkType(Uri uri) {
        int type;
        List<String> segmentsList = uri.getPathSegments();
        // A path of /usershare gives segments ["usershare"] and TYPE_SHARE_USER. An empty path
        // yields no segments and type 0.
        if (segmentsList != null && segmentsList.size() >= 1) {
            switch (segmentsList.get(0)) {
                case STR_SHARE_WORK:
                    type = TYPE_SHARE_WORK;
                    break;
                case STR_SHARE_USER:
                    type = TYPE_SHARE_USER;
                    break;
                default:
                    type = 0;
                    break;
            }
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * 重新加载icon
     */
    private void reloadIcon() {

        PackageManager pm = getPackageManager();
        ComponentName cn = new ComponentName(this, "midavel.android.amstory.SplashActivity");
        // SplashActivity is disabled during either holiday and enabled otherwise. DONT_KILL_APP
        // keeps the process alive while the settings change.
        pm.setComponentEnabledSetting(cn, HolidayCalcUtil.xMas() || HolidayCalcUtil.newYear() ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        ComponentName cn1 = new ComponentName(this, "midavel.android.amstory.SplashActivityHoliday");
        // If xMas and newYear both return true, both holiday components end up enabled at once.
        pm.setComponentEnabledSetting(cn1, HolidayCalcUtil.xMas() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        ComponentName cn2 = new ComponentName(this, "midavel.android.amstory.SplashActivityHolidayNewYear");
        pm.setComponentEnabledSetting(cn2, HolidayCalcUtil.newYear() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

    }

    /**
     * 加载闪屏图
     */
    private void loadSplashPic() {
        NetSplashServiceHandler.getInstance().getInitImage()
                //在IO线程处理数据请求
                .subscribeOn(Schedulers.io())
                //在主线程处理请求结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The image loads only when status is 1 and obj is present. Otherwise
                    // mTopStart keeps its layout image.
                    if (bean.getStatus() == 1 && bean.getObj() != null) {
                        SplashImage image = bean.getObj();
                        // Cross-fades over 200 ms into the splash ImageView.
                        Glide.with(context).load(image.getImgUrl()).transition(new DrawableTransitionOptions().crossFade(200)).into(mTopStart);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 缓存清理
     */
    private void cleanData() {
        // The result is discarded and errors are only logged, so a failed clean never blocks
        // routing.
        new DataCleaner()
                .cleanDatabase()
                .subscribe(aBoolean -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 刷新token
     */
    private void refreshToken() {
        // There is no observeOn because the result is ignored and no view is touched.
        NetUserHandler.getInstance().refreshToken(SpUtils.getInstance().getToken())
                //在IO线程处理数据请求
                .subscribeOn(Schedulers.io())
                .subscribe(booleanHttpBean -> {
                }, throwable -> throwable.printStackTrace());
    }

}
