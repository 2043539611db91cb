/*
 * Logs in with a phone number and an SMS verification code. A content observer on the SMS inbox
 * wakes smsHandler, which reads the newest code and fills it in automatically. One text watcher,
 * shared by both inputs, enables the login button only when both fields are filled. Requesting a
 * code starts a 60-second countdown on the code button. A successful login saves the token and
 * user id. New users are then routed to AddBabyActivity, while returning users post
 * LoginSuccessEvent. The observer is registered in initData and removed in onDestroy.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.LoginSuccessEvent;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.smsUtil.SmsObserver;
import midavel.android.amstory.utils.smsUtil.SmsUtil;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneActivity extends BaseActivity {

    @BindView(R.id.phoneEt)
    EditText phoneEt;

    @BindView(R.id.verifyCodeEt)
    EditText verifyCodeEt;

    @BindView(R.id.verifyCodeBt)
    TextView verifyCodeBt;

    @BindView(R.id.registerBt)
    Button registerBt;

    private SmsObserver smsObserver;

    //短信监听
    public Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message contents are ignored. Each notification re-reads the code from the SMS
            // store, and an empty result leaves the field untouched.
            String verifyCode = SmsUtil.getSmsFromPhone(context);
            Log.i(TAG, "handleMessage: verifyCode = " + verifyCode);
            if (!TextUtils.isEmpty(verifyCode))
                verifyCodeEt.setText(verifyCode);
        }
    };

    /**
     * Attached to both inputs, so afterTextChanged reads both fields each time rather than only
     * the edited one.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneEt.getText().toString();
            String code = verifyCodeEt.getText().toString();
            boolean canLogin = false;
            // Both fields must be non-empty. For example, a typed phone number with an empty code
            // keeps the button disabled with the phone_login_not background.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                canLogin = true;
            }
            registerBt.setClickable(canLogin);
            registerBt.setEnabled(canLogin);
            registerBt.setBackgroundResource(canLogin ? R.drawable.phone_login :R.drawable.phone_login_not);
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        //监听短信数据库变化
        smsObserver = new SmsObserver(this, smsHandler);
        // Passing true also reports changes to URIs below the inbox URI.
        getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true, smsObserver);

        //添加监听输入框变化
        phoneEt.addTextChangedListener(textWatcher);
        verifyCodeEt.addTextChangedListener(textWatcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected void onDestroy() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        // Drops any queued SMS messages so handleMessage does not touch the views after the
        // activity is destroyed.
        smsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs for 60 seconds with a tick every second, during which the code button stays disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 59500 ms left shows as 59 seconds.
            verifyCodeBt.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            enableVerifyBt();
        }
    };

    private void enableVerifyBt() {
        verifyCodeBt.setText("获取验证码");
        verifyCodeBt.setClickable(true);
        verifyCodeBt.setEnabled(true);
    }

    private void startTimer() {
        // Started before the request is sent, so the button cannot be tapped again while the
        // request is in flight.
        countDownTimer.start();
        verifyCodeBt.setEnabled(false);
        verifyCodeBt.setClickable(false);
    }

    public void get_verify_code(View view) {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("账号不可为空");
            return;
        }
        //开启倒计时
        startTimer();

        // The request runs on the IO scheduler, and both result callbacks run on the main thread,
        // where they touch views.
        NetUserHandler.getInstance().getVerifyCodeByMobile(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((user -> {
                            ToastUtils.showToast("获取验证码成功");
                        }),
                        (throwable -> {
                            throwable.printStackTrace();
                            ToastUtils.showToast("获取验证码失败");
                            // Runs the same reset as the end of the countdown, putting back the
                            // label and making the button clickable again.
                            countDownTimer.onFinish();
                        }));
    }

    public void backInPhone(View view) {
        onBackPressed();
    }

    public void register(View view) {
        String mobile = phoneEt.getText().toString();
        String verifyCode = verifyCodeEt.getText().toString();
        String deviceToken = PushAgent.getInstance(context).getRegistrationId();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast("请先填写信息");
            return;
        }
        // The mobile number, push registration id and code are sent together. Status 1 is the only
        // success value, and data is only read then.
        NetUserHandler.getInstance().loginByShortMessage(mobile, deviceToken, verifyCode, (status, data) -> {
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
                NetBabyHandler.getInstance().getBabyListByParentId(data.getId(), (status1, data1) -> {
                    // Same routing as the LoginActivity callback: update mode with the first baby,
                    // add mode when the list is empty, and no new screen if the request fails or
                    // returns null.
                    if (status1 == 1 && data1 != null) {
                        if (data1.size() > 0) {
                            Router.newIntent(context)
                                    .putSerializable("type", AddBabyActivity.Type.UPDATE)
                                    .putSerializable("baby", data1.get(0))
                                    .putBoolean("isnew", true)
                                    .to(AddBabyActivity.class)
                                    .launch();
                        } else {
                            Router.newIntent(context)
                                    .putSerializable("type", AddBabyActivity.Type.ADD)
                                    .putBoolean("isnew", true)
                                    .to(AddBabyActivity.class)
                                    .launch();
                        }
                    }
                    finish();

                    return false;
                });
            } else {
                finish();
                // Posted only for returning users, after finish has been requested.
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
            return false;
        });

    }
}
