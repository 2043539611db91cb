/*
 * Signs the user in either as a guest, using a device-derived ID, or through WeChat, and routes
 * both results into one shared callback. The WeChat path is split in two: the click only starts
 * authorization, and the outcome arrives later as a WxObject event on the main thread through
 * handleWxObject. Loading is shown on click and stopped either in the callback or on a WeChat
 * failure. A successful login saves the token and user id, refreshes the network token, and for
 * new users opens AddBabyActivity before this screen finishes.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.utils.DeviceUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.wxapi.WxObject;
import midavel.android.amstory.wxapi.WxUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.login_yk)
    LinearLayout mYkLogin;

    @BindView(R.id.login_wx)
    LinearLayout mWxLogin;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * Loading is shown before branching. For WeChat it stays visible until handleWxObject either
     * fails or hands off to baseCallback.
     */
    @OnClick({R.id.login_yk, R.id.login_wx})
    public void onClick(View v) {
        showLoading();
        switch (v.getId()) {
            case R.id.login_yk:
                ToastUtils.showDebugToast("游客登录");
                NetUserHandler.getInstance()
                        .guestLogin(DeviceUtil.getUniquePsuedoID(), baseCallback);
                break;
            case R.id.login_wx:
                WxUtil.getInstance().wxLogin(this);
                break;
        }
    }

    /**
     * Shared by the guest and WeChat logins. Any status other than 1 is treated as failure, so
     * data is only read when status is 1.
     */
    private BaseCallback<LoginResponseVo> baseCallback = (status, data) -> {
        stopLoading();
        if (status != 1) {
            ToastUtils.showToast("登录失败");
            return false;
        }
        Log.e("TAG", "LoginResponseVo:" + data.toString());
        SpUtils.getInstance().saveToken(data.getAccessToken());
        SpUtils.getInstance().saveUserId(data.getId());
        RetrofitFactory.freshToken();
        Log.i(TAG, "getIsNewUser: " + data.isNewUser());
        if (data.isNewUser()) {
            // New users are sent to AddBabyActivity: in update mode with the first baby if the
            // parent already has babies, otherwise in add mode.
            NetBabyHandler.getInstance().getBabyListByParentId(data.getId(), (status1, data1) -> {
                if (status1 == 1 && data1 != null) {
                    if (data1.size() > 0) {
                        Router.newIntent(this)
                                .putSerializable("type", AddBabyActivity.Type.UPDATE)
                                .putSerializable("baby", data1.get(0))
                                .putBoolean("isnew", true)
                                .to(AddBabyActivity.class)
                                .launch();
                    } else {
                        Router.newIntent(this)
                                .putSerializable("type", AddBabyActivity.Type.ADD)
                                .putBoolean("isnew", true)
                                .to(AddBabyActivity.class)
                                .launch();
                    }
                }
                // Runs even when the baby request fails or returns null. In that case this screen
                // closes and no AddBabyActivity is opened.
                finish();
                return false;
            });
        } else {
            finish();
        }
        return false;
    };


    /**
     * The back key must be pressed twice within this many milliseconds to exit. firstTime holds
     * the time of the last back press that only showed the hint.
     */
    private static final int CLICK_TIMEOUT = 2000;
    private long firstTime = 0L;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Because firstTime starts at 0, the first press always shows the hint. Example: a
                // press at 10000 stores 10000. A press at 11500 differs by 1500, which is not over
                // 2000, so the app exits. A press at 12500 would show the hint again and restart
                // the window.
                if (secondTime - firstTime > CLICK_TIMEOUT) {
                    ToastUtils.showToast("再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    // Ends the whole process rather than only finishing this activity.
                    System.exit(0);
                }
                break;
        }
        // Keys other than back, and a back press that exits, fall through to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWxObject(WxObject wxObject) {
        Log.i(TAG, "handleWxObject() called with: wxObject = [" + wxObject + "]");
        // Only events of type 0 are handled. Other types are ignored and leave loading as it is.
        if (wxObject.getType() == 0) {
            // WeChat response codes: 0 ok, -2 user cancelled, -4 auth denied
            switch (wxObject.getResult()) {
                case 0:
                    // The WeChat authorization code is sent together with the push registration
                    // id. stopLoading is left to baseCallback.
                    NetUserHandler.getInstance()
                            .loginByWeChat(wxObject.getCode(), PushAgent.getInstance(context).getRegistrationId(), baseCallback);
                    break;
                case -2:
                    ToastUtils.showToast("请授权微信登陆");
                    stopLoading();
                    break;
                case -4:
                    ToastUtils.showToast("微信授权失败");
                    stopLoading();
                    break;
                default:
                    ToastUtils.showToast("微信响应异常");
                    stopLoading();
                    break;
            }

        }
    }

}
