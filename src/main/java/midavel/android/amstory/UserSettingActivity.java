/*
 * Builds the settings screen: it shows the app version, an update indicator and the cache size,
 * and wires up the rows for update check, cache clearing, feedback and logout. initData runs these
 * steps in order: it starts an asynchronous fetch of the latest app info, binds the title back
 * button, sets the version text and indicator, reads the cache size, then attaches the click
 * listeners. The fetched AppBean is the one piece of state shared by the network callback,
 * initView and the version-row listener. Until the callback succeeds it is null, and the screen
 * treats the app as current.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.net.app.bean.AppBean;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.UpdateCheckKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class UserSettingActivity extends BaseActivity {


    @BindView(R.id.func_cache_size)
    TextView mFuncCacheSize;
    @BindView(R.id.func_clear_cache)
    RelativeLayout mFuncClearCache;
    @BindView(R.id.func_copyright)
    RelativeLayout mFuncCopyright;
    @BindView(R.id.func_eula)
    RelativeLayout mFuncEula;
    @BindView(R.id.funcFeedback)
    RelativeLayout mFuncFeedback;
    @BindView(R.id.func_logout)
    TextView mFuncLogout;
    @BindView(R.id.func_notification_setting)
    RelativeLayout mFuncNotificationSetting;
    @BindView(R.id.func_update_desc)
    RelativeLayout mFuncUpdateDesc;
    @BindView(R.id.func_version_code)
    TextView mFuncVersionCode;
    @BindView(R.id.func_version)
    RelativeLayout mFuncVersion;
    @BindView(R.id.title)
    TitleBar mTitle;

    /**
     * Latest app info from the server, set only when the fetch reports status 1. initView and the
     * version-row click handler both read it and treat null as no update available.
     */
    private AppBean appBean;
    @BindView(R.id.func_update_available)
    ImageView mFuncUpdateAvailable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fired first so the request is in flight while the views are set up. The callback sets
        // the indicator itself when it arrives, so initView does not need to wait for it.
        initUpdateData();
        mTitle.addLeftClickListener(v -> finish());
        initView();
        updateCacheSize();
        initClickListener();
    }


    private void initView() {
        mFuncVersionCode.setText(UpdateCheckKit.getVersion());
        // With no fetched info, the indicator stays hidden. A server version that is not an
        // integer, such as "1.2", leaves versionOnNet at 0, and that 0 is what gets compared with
        // the installed version code.
        if (appBean != null) {
            int versionOnNet = 0;
            try {
                versionOnNet = Integer.parseInt(appBean.getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (versionOnNet > UpdateCheckKit.getVersionCode()) {
                mFuncUpdateAvailable.setVisibility(View.VISIBLE);
            } else {
                mFuncUpdateAvailable.setVisibility(View.INVISIBLE);
            }
        } else {
            mFuncUpdateAvailable.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCacheSize() {
        try {
            // If reading the size throws, a fixed "0.0 MB" label is shown instead, so the row is
            // never left blank.
            mFuncCacheSize.setText(Kits.Cache.getCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
            mFuncCacheSize.setText("0.0 MB");
        }
    }

    private void initClickListener() {
        // Opens the market only when the server version parses to an integer above the installed
        // version code. Otherwise, including when no info has been fetched yet, it shows the
        // already-up-to-date toast.
        mFuncVersion.setOnClickListener(v -> {
            if (appBean != null) {
                int versionOnNet = 0;
                try {
                    versionOnNet = Integer.parseInt(appBean.getVersion());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (versionOnNet > UpdateCheckKit.getVersionCode()) {
                    FileUtils.jumpToMarket();
                } else {
                    ToastUtils.showToast("当前已经是最新版本了");
                }
            } else {
                ToastUtils.showToast("当前已经是最新版本了");
            }

        });
        mFuncClearCache.setOnClickListener(v -> {
            MobclickAgent.onEvent(context, TAG + "_mFuncClearCache");
            // The cache is cleaned between showLoading and stopLoading on the click thread. The
            // size label is then read again so it reflects the emptied cache.
            showLoading();
            Kits.Cache.cleanCache(context);
            stopLoading();

            updateCacheSize();
        });
        mFuncFeedback.setOnClickListener(v -> Router.newIntent(context).to(FeedBackActivity.class).launch());
        mFuncLogout.setOnClickListener(v -> logout());
    }

    private void initUpdateData() {
        NetAppHandler.getInstance().getNewApp((status, o) -> {
            AppBean data = (AppBean) o;
            // Any status other than 1 leaves appBean and the indicator as they were.
            if (status == 1) {
                appBean = data;
                int versionOnNet = 0;
                try {
                    versionOnNet = Integer.parseInt(data.getVersion());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mFuncUpdateAvailable.setVisibility(versionOnNet > UpdateCheckKit.getVersionCode() ? View.VISIBLE : View.INVISIBLE);
            }
            return false;
        });
    }

    private void logout() {
        MobclickAgent.onEvent(context, TAG + "_logout");
        // Stored preferences are wiped before the LogoutEvent is posted, so subscribers reacting
        // to it see the cleared state. MainActivity is then launched with "0" under its TAG key,
        // and this screen is popped.
        SpUtils.getInstance().clear();
        EventBus.getDefault().post(new LogoutEvent());
        // 重启MainActivity
        Router.newIntent(context).to(MainActivity.class).putString(MainActivity.TAG, "0").launch();
        Router.pop(context);
    }
}
