/*
 * Signs a user in by phone number and SMS verification code. A content observer on the SMS inbox
 * triggers smsHandler, which fills in the code field, and a 60-second countdown keeps the request
 * button locked between requests. On a successful login the token and user id are stored and
 * RetrofitFactory.freshToken is called. New users are then routed to add or update a baby profile,
 * while returning users close the screen and a LoginSuccessEvent is posted.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.LoginSuccessEvent;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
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

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneActivity extends BaseActivity {
  @BindView(R.id.verifyCodeEt) EditText verifyCodeEt;
  @BindView(R.id.phoneEt) EditText phoneEt;
  @BindView(R.id.verifyCodeBt) TextView verifyCodeBt;
  @BindView(R.id.registerBt) Button registerBt;

  /**
   * Notified by the SMS observer; reads the verification code from the inbox and fills it in.
   */
  public Handler smsHandler = new Handler() {

    // The message itself is ignored; each notification rereads the inbox through SmsUtil, and an
    // empty result leaves whatever the user typed untouched.
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      String verifyCode = SmsUtil.getSmsFromPhone(context);
      Log.i(TAG, "handleMessage: verifyCode = " + verifyCode);
      if (!TextUtils.isEmpty(verifyCode)) {
        verifyCodeEt.setText(verifyCode);
      }
    }
  };

  /**
   * Created and registered in initData, unregistered in onDestroy; the null check there covers the
   * case where it was never created.
   */
  private SmsObserver smsContentObserver;

  @Override public void initData(Bundle savedInstanceState) {
    smsContentObserver = new SmsObserver(this, smsHandler);

    //注册内容观察者
    getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true, smsContentObserver);

    // One watcher serves both fields because afterTextChanged reads both fields every time,
    // whichever one changed.
    phoneEt.addTextChangedListener(textWatcher);
    verifyCodeEt.addTextChangedListener(textWatcher);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_phone;
  }

  @Override protected void onDestroy() {
    if (smsContentObserver != null) {
      // Unregistering before super.onDestroy stops further inbox changes from reaching a handler
      // that writes into this activity's views.
      getContentResolver().unregisterContentObserver(smsContentObserver);
    }
    super.onDestroy();
  }

  private void enableVerifyBt() {
    verifyCodeBt.setText("获取验证码");
    verifyCodeBt.setClickable(true);
    verifyCodeBt.setEnabled(true);
  }

  /**
   * Locks the button for the countdown; the timer's onFinish unlocks it again through
   * enableVerifyBt.
   */
  private void startTimer() {
    countDownTimer.start();
    verifyCodeBt.setEnabled(false);
    verifyCodeBt.setClickable(false);
  }

  public void get_verify_code(View v) {
    String mobile = phoneEt.getText().toString();
    if (TextUtils.isEmpty(mobile)) {
      ToastUtils.showToast("账号不可为空");
    } else {
      // The timer starts before the request is sent, so the button is already disabled while the
      // request is pending and repeated taps cannot fire it again.
      startTimer();
      NetUserHandler.getInstance()
          .getVerifyCodeByMobile(mobile)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(user -> {
            ToastUtils.showToast("获取验证码成功");
          }, throwable -> {
            throwable.printStackTrace();
            ToastUtils.showToast("获取验证码失败");
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the button at once after a failed request.
            countDownTimer.cancel();
            countDownTimer.onFinish();
          });
    }
  }

  public void backInPhone(View view) {
    onBackPressed();
  }

  /**
   * Runs 60 s with a tick each second; a tick with 42500 ms left shows 42 because the integer
   * division truncates.
   */
  private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

    @Override public void onTick(long millisUntilFinished) {
      verifyCodeBt.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override public void onFinish() {
      enableVerifyBt();
    }
  };

  public void register(View view) {
    String mobile = phoneEt.getText().toString();
    String verifyCode = verifyCodeEt.getText().toString();
    // Sent with the mobile number and code so the login request carries this device's push
    // registration id.
    String deviceToken = PushAgent.getInstance(context).getRegistrationId();
    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verifyCode)) {

      NetUserHandler.getInstance()
          .loginByShortMessage(mobile, deviceToken, verifyCode, (status, data) -> {
            stopLoading();
            // Status 1 is the only value treated as success; any other status shows a failure
            // toast and leaves the screen open.
            if (status == 1) {
              Log.e("TAG", "LoginResponseVo: id=" + data.getId());
              SpUtils.getInstance().saveToken(data.getAccessToken());
              SpUtils.getInstance().saveUserId(data.getId());
              RetrofitFactory.freshToken();
              Log.i(TAG, "getIsNewUser: " + data.isNewUser());
              if (data.isNewUser()) {
                // A new user who already has a baby record opens AddBabyActivity in UPDATE mode on
                // the first baby, otherwise in ADD mode; both routes pass isnew true and then
                // close this screen.
                NetBabyHandler.getInstance().getBabyListByParentId(data.getId(), (s, o) -> {
                  if (o.size() > 0) {
                    Router.newIntent(context)
                        .putSerializable("type", AddBabyActivity.Type.UPDATE)
                        .putSerializable("baby", (Serializable) (o.get(0)))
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
                  finish();
                  return false;
                });
              } else {
                // Returning users skip the baby screens; the activity finishes and a
                // LoginSuccessEvent is posted to the default bus for its subscribers.
                finish();
                EventBus.getDefault().post(new LoginSuccessEvent());
              }
            } else {
              ToastUtils.showToast("登录失败");
            }
            return false;
          });
    } else {
      ToastUtils.showToast("请先填写信息");
    }
  }

  TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Login is enabled only when both fields are non-empty. For example, a phone number with an
      // empty code keeps the button disabled with the phone_login_not background.
      String loginAccount = phoneEt.getText().toString();
      String password = verifyCodeEt.getText().toString();
      boolean hasLogin = false;
      if (!TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(password)) {
        hasLogin = true;
      }
      registerBt.setClickable(hasLogin);
      registerBt.setEnabled(hasLogin);
      registerBt.setBackgroundResource(hasLogin ? R.drawable.phone_login : R.drawable.phone_login_not);
    }
  };
}
