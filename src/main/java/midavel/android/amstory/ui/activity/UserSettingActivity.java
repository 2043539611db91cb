/*
 * Runs the user settings screen, which shows the app version and cache size, offers an update
 * link, cache clearing, feedback, sharing, rating, help and logout, and holds one switch for the
 * hand-guide hints. initData first starts an async request for the latest app info, then sets up
 * the title, the view state, the cache label and the click handlers. The update badge is decided
 * in two places: once from appBean during initView, and again when the request answers. appBean is
 * shared state that the request callback sets and the version row reads later when clicked. The
 * guide switch reads and writes the same three SpUtils keys, so it and the screens that read those
 * keys stay in step.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.net.app.bean.AppBean;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.readingleader.ShareType;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.UpdateCheckKit;
import midavel.android.amstory.view.ShareBottomView;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.func_notification_setting) RelativeLayout mFuncNotificationSetting;
    @BindView(R.id.func_clear_cache) RelativeLayout mFuncClearCache;
    @BindView(R.id.func_version) RelativeLayout mFuncVersion;
    @BindView(R.id.func_version_code) TextView mFuncVersionCode;

    @BindView(R.id.func_copyright) RelativeLayout mFuncCopyright;
    @BindView(R.id.func_logout) TextView mFuncLogout;
    @BindView(R.id.func_update_available) ImageView mFuncUpdateAvailable;
    @BindView(R.id.func_update_desc) RelativeLayout mFuncUpdateDesc;
    @BindView(midavel.android.amstory.R.id.func_feedback) RelativeLayout mFuncFeedback;
    @BindView(R.id.func_cache_size) TextView mFuncCacheSize;
    @BindView(midavel.android.amstory.R.id.func_share) RelativeLayout mFuncShare;
    @BindView(R.id.funcVote) RelativeLayout mFuncVote;
    @BindView(R.id.funcHelpCenter) RelativeLayout mFuncHelpCenter;
    @BindView(R.id.funcGuideSwitch) Switch mFuncGuideSwitch;

    @BindView(midavel.android.amstory.R.id.title) TitleBar mTitle;
    @BindView(midavel.android.amstory.R.id.func_eula) RelativeLayout mFuncEula;
    /**
     * Latest app info from the server. It stays null until initUpdateData's callback gets code 1.
     * Until then the version row treats the app as current and the badge stays hidden.
     */
    private AppBean appBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * The request is started before the views are set up, but it answers asynchronously. When
     * initView runs, appBean is usually still null, so the callback is what actually shows the
     * update badge.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initUpdateData();
        mTitle.addLeftClickListener(v -> finish());
        initView();
        updateCacheSize();
        initClickListener();
    }

    private void initView() {
        mFuncVersionCode.setText(UpdateCheckKit.getVersion());
        // A server version that fails to parse leaves versionCode at 0. That is never above the
        // installed code, so the badge stays hidden. For example, server "105" against installed
        // 104 shows the badge, while "abc" hides it.
        if (appBean != null) {
            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(appBean.getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (versionCode <= UpdateCheckKit.getVersionCode()) {
                mFuncUpdateAvailable.setVisibility(View.INVISIBLE);
            } else {
                mFuncUpdateAvailable.setVisibility(View.VISIBLE);
            }
        } else {
            mFuncUpdateAvailable.setVisibility(View.INVISIBLE);
        }
        // Each flag defaults to true when unset, so a fresh install shows the switch checked. If
        // any one flag was turned off elsewhere, for example only show_guide_record is false, the
        // switch shows unchecked.
        boolean showGuideStoryDetail = SpUtils.getInstance().getBoolean("show_guide_story_detail", true);
        boolean showGuideRecord = SpUtils.getInstance().getBoolean("show_guide_record", true);
        boolean showGuideAfterEffect = SpUtils.getInstance().getBoolean("show_guide_after_effect", true);
        mFuncGuideSwitch.setChecked(showGuideStoryDetail&&showGuideRecord&&showGuideAfterEffect);
    }

    /**
     * Any exception from reading the cache size falls back to the fixed "0.0 MB" label, so the row
     * always shows some text.
     */
    private void updateCacheSize() {
        try {
            mFuncCacheSize.setText(Kits.Cache.getCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
            mFuncCacheSize.setText("0.0 MB");
        }
    }

    private void initClickListener() {
        // Uses the same parse-and-compare rule as initView. The market is opened only when the
        // server version is strictly greater than the installed code. A null appBean or an
        // unparsable version gives the same toast as being current.
        mFuncVersion.setOnClickListener(v -> {
            if (appBean != null) {
                int versionCode = 0;
                try {
                    versionCode = Integer.parseInt(appBean.getVersion());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (versionCode > UpdateCheckKit.getVersionCode()) {
                    FileUtils.jumpToMarket();
                } else {
                    ToastUtils.showToast("当前已经是最新版本了");
                }
            } else {
                ToastUtils.showToast("当前已经是最新版本了");
            }
        });
        // The clear and the relabel run in sequence on the click, so updateCacheSize reads the
        // size after cleanCache has returned.
        mFuncClearCache.setOnClickListener(v -> {
            MobclickAgent.onEvent(context, TAG + "_mFuncClearCache");
            showLoading();
            Kits.Cache.cleanCache(context);
            stopLoading();
            updateCacheSize();
        });
        mFuncFeedback.setOnClickListener(v -> {
            Router.newIntent(context)
                    .to(FeedBackActivity.class)
                    .launch();
        });
        mFuncLogout.setOnClickListener(v -> logout());
        mFuncShare.setOnClickListener(v -> {
            ShareBottomView shareBottomView = new ShareBottomView(context);
            // Only the three share types handled here act. Any other type falls through the switch
            // and does nothing. The boolean passed to shareTextWechat is true for TYPE_WECHAT and
            // false for TYPE_MOMENT, and the text is the same in every case.
            shareBottomView.setTypeChooseCallback(type -> {
                switch (type) {
                    case TYPE_WECHAT:
                        ShareUtil.shareTextWechat(UserSettingActivity.this.context, "快来看看这个神奇的读故事的app吧~", "读个小故事，给你更有温度的陪伴。", true, ShareType.SHARE_APP);
                        break;
                    case TYPE_MOMENT:
                        ShareUtil.shareTextWechat(UserSettingActivity.this.context, "快来看看这个神奇的读故事的app吧~", "读个小故事，给你更有温度的陪伴。", false, ShareType.SHARE_APP);
                        break;
                    case TYPE_WEIBO:
                        ShareUtil.shareTextWeibo(UserSettingActivity.this.context, "快来看看这个神奇的读故事的app吧~", "读个小故事，给你更有温度的陪伴。", ShareType.SHARE_APP);
                        break;
                }
            });
            shareBottomView.show();
        });
        mFuncVote.setOnClickListener(v -> FileUtils.jumpToMarket());
        mFuncHelpCenter.setOnClickListener(v -> {
            Router.newIntent(context)
                    .to(InformationDetailActivity.class)
                    .putString(Discover.TAG, "http://www.storyapp.example/mp/mobile-front/help")
                    .putString("title","帮助中心")
                    .launch();
        });
        // Turning the switch on or off writes all three guide keys together. Checking it after one
        // key was false therefore sets every key back to true.
        mFuncGuideSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                //设置小手引导
                SpUtils.getInstance().save("show_guide_story_detail", true);
                SpUtils.getInstance().save("show_guide_record", true);
                SpUtils.getInstance().save("show_guide_after_effect", true);
            } else {
                SpUtils.getInstance().save("show_guide_story_detail", false);
                SpUtils.getInstance().save("show_guide_record", false);
                SpUtils.getInstance().save("show_guide_after_effect", false);
            }
        });
    }

    /**
     * Code 1 is the only result that stores the bean and recomputes the badge. Other codes leave
     * appBean unchanged and the badge as initView set it.
     */
    private void initUpdateData() {
        NetAppHandler.getInstance().getNewApp((code, bean) -> {
            if (code == 1) {
                appBean = bean;
                int versionCode = 0;
                try {
                    versionCode = Integer.parseInt(bean.getVersion());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (versionCode <= UpdateCheckKit.getVersionCode()) {
                    mFuncUpdateAvailable.setVisibility(View.INVISIBLE);
                } else {
                    mFuncUpdateAvailable.setVisibility(View.VISIBLE);
                }
            }
            // Gives false back to getNewApp for every result. What the handler does with that
            // value is decided inside NetAppHandler.
            return false;
        });
    }

    /**
     * Logs the analytics event first, then posts LogoutEvent to the default EventBus so
     * subscribers can react. It then opens MainActivity with MAIN_TAG "0" and calls Router.pop on
     * this context.
     */
    private void logout() {
        MobclickAgent.onEvent(context, TAG + "_logout");
        EventBus.getDefault().post(new LogoutEvent());
        Router.newIntent(context).to(MainActivity.class).putString(MainActivity.MAIN_TAG, "0").launch();
        Router.pop(context);
    }

}
