/*
 * Runs the login screen, with three tap targets: a WeChat login button, a button that opens
 * PhoneActivity, and an agreement link that opens a fixed URL in InformationDetailActivity. The
 * baseCallback field handles a login result. On code 1 it stores the session and the token. New
 * users then get a baby-list lookup that decides which AddBabyActivity mode to open, and the
 * screen finishes after that. Returning users just finish.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.ui.activity.AddBabyActivity;
import midavel.android.amstory.ui.activity.InformationDetailActivity;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.wxapi.WxUtil;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private static final int CLICK_TIMEOUT = 2 * 1000;

    @BindView(R.id.weChatLl)
    RelativeLayout mWeChatLl;
    @BindView(R.id.phoneLl)
    RelativeLayout mPhoneLl;
    @BindView(R.id.agreementTv)
    TextView mAgreementTv;

    // Handles the login result: stores the session, then routes new users to the baby setup page.
    private BaseCallback<LoginResponseVo> baseCallback = (code, vo) -> {
        stopLoading();
        if (code == 1) {
            Log.e("MAIN_TAG", "LoginResponseVo: id=" + vo.getId());
            SpUtils.getInstance().saveUserInfo(vo);
            // The stored token is refreshed before the baby-list request below is issued.
            RetrofitFactory.freshToken(vo.getAccessToken());
            Log.i(TAG, "getIsNewUser: " + vo.isNewUser());
            if (vo.isNewUser()) {
                NetBabyHandler.getInstance().getBabyListByParentId(vo.getId(), (babyCode, list) -> {
                    if (babyCode == 1 && list != null) {
                        if (list.size() > 0) {
                            // If the parent already has babies, the first entry (index 0) is
                            // opened for editing in UPDATE mode. An empty list opens ADD mode
                            // instead.
                            Router.newIntent(this).putSerializable("type", AddBabyActivity.Type.UPDATE)
                                    .putSerializable("baby", list.get(0)).to(AddBabyActivity.class).launch();
                        } else {
                            Router.newIntent(this).putSerializable("type", AddBabyActivity.Type.ADD)
                                    .to(AddBabyActivity.class).launch();
                        }
                    }
                    // Finishing here, inside the nested callback, keeps the screen alive until the
                    // baby lookup answers, whatever its outcome.
                    finish();
                    return false;
                });
            } else {
                finish();
            }
        } else {
            ToastUtils.showToast("登录失败");
        }
        return false;
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        needExit = true;
        initClick();
    }

    private void initClick() {
        mWeChatLl.setOnClickListener(view -> {
            // The WeChat login result does not come back through this listener.
            WxUtil.getInstance().wxLogin(context);
        });
        mPhoneLl.setOnClickListener(view -> {
            Router.newIntent(context).to(PhoneActivity.class).launch();
        });
        mAgreementTv.setOnClickListener(view -> {
            Router.newIntent(context).putSerializable(Discover.TAG, "http://manage.app.example/#/userProtocal").to(InformationDetailActivity.class).launch();
        });
    }

}
