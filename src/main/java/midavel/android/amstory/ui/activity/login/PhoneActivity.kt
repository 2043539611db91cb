/*
 * Runs phone-number login with an SMS verification code, and WeChat login, on one screen. A shared
 * text watcher enables the login button only when both the phone and code fields are filled. The
 * code button asks the user to confirm the number, then starts a 60-second countdown and sends a
 * signed request; an SMS observer fills the code field from the inbox. Phone login and the WeChat
 * result event feed one callback, which reads `from` to choose the next screen for new users and
 * opens MainActivity for returning ones.
 */
package midavel.android.amstory.ui.activity.login

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.log.XLog
import midavel.android.amstory.event.LoginSuccessEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.LoginResponseVo
import midavel.android.amstory.ui.activity.BindMobileActivity
import midavel.android.amstory.ui.activity.InformationDetailActivity
import midavel.android.amstory.ui.activity.MainActivity
import midavel.android.amstory.ui.dialog.DoubleCheckPhoneDialog
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.request.TelPayRequest
import midavel.android.amstory.utils.smsUtil.SmsObserver
import midavel.android.amstory.utils.smsUtil.SmsUtil
import midavel.android.amstory.wxapi.WxObject
import midavel.android.amstory.wxapi.WxUtil

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log

import androidx.core.os.bundleOf

import com.umeng.message.PushAgent

import java.util.Locale
import java.util.Random

import kotlinx.android.synthetic.main.activity_phone.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneActivity : BaseActivity() {
    /**
     * Attached to both the phone and code fields, so editing either one recomputes the button
     * state; clickability, enabled flag and background are always set together from the same flag.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val phone = phone.text.toString()
            val code = this@PhoneActivity.code.text.toString()
            val enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
            registerBt.isClickable = enable
            registerBt.isEnabled = enable
            registerBt.setBackgroundResource(if (enable) R.drawable.phone_login else R.drawable.phone_login_not)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    // Fills the code field with the verification code read from incoming SMS
    private val smsHandler = object : Handler() {
        // Ignores the message contents and queries the SMS store itself; an empty result leaves
        // whatever the user typed in the code field.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var verifyCode = SmsUtil.getSmsFromPhone(context)
            Log.i(TAG, "handleMessage: verifyCode = $verifyCode")
            if (!TextUtils.isEmpty(verifyCode)) {
                code.setText(verifyCode)
            }
        }
    }

    /**
     * Built at field initialisation, registered for the SMS inbox in initData with descendants
     * included, and unregistered in onDestroy.
     */
    private val smsObserver = SmsObserver(this, smsHandler)

    /**
     * Runs 60,000 ms with 1,000 ms ticks; each tick shows whole seconds left by integer division,
     * so 45,300 ms remaining shows "45秒".
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            enableVerifyBt()
        }

        override fun onTick(millisUntilFinished: Long) {
            verifyCodeBt.text = String.format(Locale.CHINA, "%d秒", millisUntilFinished / 1000)
        }
    }

    override fun getLayoutId() = R.layout.activity_phone

    override fun initData(savedInstanceState: Bundle?) {
        needExit = true
        contentResolver?.registerContentObserver(SmsUtil.SMS_INBOX, true, smsObserver)
        phone.addTextChangedListener(textWatcher)
        code.addTextChangedListener(textWatcher)
        initClick()
    }

    private fun initClick() {
        funcWeChat.setOnClickListener {
            WxUtil.getInstance().wxLogin(context)
        }
        func_eula.setOnClickListener {
            Router.newIntent(context).putSerializable(Discover.TAG, "http://manage.example/#/userProtocal")
                    .to(InformationDetailActivity::class.java).launch()
        }
        registerBt.setOnClickListener {
            login()
        }
        // An empty number stops here with a toast; otherwise the request is sent only after the
        // user confirms the number in a dialog that cannot be dismissed by cancelling.
        verifyCodeBt.setOnClickListener {
            val phoneNumber = phone.text.toString()
            if (phoneNumber.isEmpty()) {
                customToast("手机号不能为空哦~")
                return@setOnClickListener
            }
            DoubleCheckPhoneDialog.Builder(supportFragmentManager).setCancelable(false).setPhoneNumber(phoneNumber)
                    .setPositiveClick {
                        getVerifyCode()
                    }
                    .show()
        }
    }

    private fun enableVerifyBt() {
        verifyCodeBt.text = "获取验证码"
        verifyCodeBt.isClickable = true
        verifyCodeBt.isEnabled = true
    }

    /**
     * The button is disabled as soon as the countdown starts, so repeated taps cannot send another
     * request before the timer finishes or is reset.
     */
    private fun startTimer() {
        countDownTimer.start()
        verifyCodeBt.isEnabled = false
        verifyCodeBt.isClickable = false
    }

    internal fun getVerifyCode() {
        var mobile = phone.text.toString()
        // This empty check also covers callers that reach this method without going through the
        // button's own check.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空哦~")
            return
        }
        startTimer()
        code.requestFocus()
        // Signed request: timestamp in seconds plus a random nonce
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // nextInt's bound is exclusive, so the nonce ranges from 0 to 99,999,998.
        val nonce = Random().nextInt(99999999).toString()
        // The signature is computed over the same mobile, timestamp and nonce that are sent, so
        // all three must stay identical between this line and the request.
        val sign = TelPayRequest(mobile, timestamp, nonce).telResponse
        NetUserHandler.instance.getVerifyCodeByMobileV4(mobile, timestamp, nonce, sign).standardNetRequestThreadTransfer({
            customToast("获取验证码成功")
        }, {
            it.printStackTrace()
            customToast("获取验证码失败")
            // cancel() does not trigger onFinish, so it is called directly to restore the button
            // text and let the user retry at once.
            countDownTimer.cancel()
            countDownTimer.onFinish()
        })
    }

    /**
     * Set to "from_phone" by login() or "from_we_chat" by handleWxObject just before each request;
     * the callback reads it only on the new-user path.
     */
    private var from = ""
    private val callback = object : BaseCallback<LoginResponseVo> {
        // Only status 1 with a non-null body counts as success. New users are saved and their
        // token refreshed, then sent to FillInfoActivity after a phone login or BindMobileActivity
        // otherwise, with `from` and the response attached.
        override fun result(statusCode: Int, responseVo: LoginResponseVo?): Boolean {
            stopLoading()
            if (statusCode == 1 && responseVo != null) {
                SpUtils.getInstance().save("new_user", responseVo.isNewUser)
                if (responseVo.isNewUser) {
                    SpUtils.getInstance().saveUserInfo(responseVo)
                    RetrofitFactory.freshToken(responseVo.accessToken)
                    if (from == "from_phone") {
                        Router.newIntent(context).to(FillInfoActivity::class.java)
                                .data(bundleOf("from" to from, LoginResponseVo.TAG to responseVo))
                                .launch()
                    } else {
                        Router.newIntent(context).to(BindMobileActivity::class.java)
                                .data(bundleOf("from_phone_activity" to true, "from" to from, LoginResponseVo.TAG to responseVo))
                                .launch()
                    }
                } else {
                    SpUtils.getInstance().saveUserInfo(responseVo)
                    RetrofitFactory.freshToken(responseVo.accessToken)
                    // Called directly rather than posted, so this activity finishes before
                    // MainActivity is launched with tab "0".
                    handleLoginSuccessEvent(LoginSuccessEvent(responseVo))
                    Router.newIntent(context).to(MainActivity::class.java).putString(MainActivity.MAIN_TAG, "0")
                            .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                            .launch()
                }
            } else {
                ToastUtils.showToast("登录失败")
            }
            // Cleared on every outcome, success or failure, so a later WeChat result can start a
            // new login.
            isCalling = false
            return false
        }
    }

    fun login() {
        val mobile = phone.text.toString()
        val verifyCode = code.text.toString()
        // The push registration id is sent with the login so the server can link the device to the
        // account.
        val deviceToken = PushAgent.getInstance(context).registrationId
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verifyCode)) {
            from = "from_phone"
            NetUserHandler.instance.loginByShortMessageV3(mobile, deviceToken, verifyCode, callback)
        } else {
            ToastUtils.showToast("请先填写信息")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages keeps the handler from writing into the code field after the
        // views are gone.
        smsHandler.removeCallbacksAndMessages(null)
        contentResolver?.unregisterContentObserver(smsObserver)
        countDownTimer.cancel()
    }

    @Subscribe
    fun handleLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent) {
        // Binds the push alias to the user id under type "alias_type_id"; the outcome is only
        // logged, and finish() runs without waiting for it.
        PushAgent.getInstance(context).setAlias(loginSuccessEvent.loginResponseVo?.id.toString(), "alias_type_id"
        ) { isSuccess, message ->
            XLog.d("login message = $message")
        }
        finish()
    }


    /**
     * Prevents a duplicate WeChat login while one is in flight: set just before loginByWeChat and
     * cleared in the shared callback.
     */
    private var isCalling = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWxObject(wxObject: WxObject) {
        // Only login-type events are handled: result 0 starts the WeChat login, while -2, -4 and
        // any other value show a specific toast and stop the loading indicator.
        if (wxObject.type == WxObject.TypeLogin) {
            when (wxObject.result) {
                0 -> {
                    from = "from_we_chat"
                    if (!isCalling) {
                        isCalling = true
                        NetUserHandler.instance.loginByWeChat(wxObject.code, PushAgent.getInstance(context).registrationId, callback)
                    }
                }
                -2 -> {
                    ToastUtils.showToast("请授权微信登陆")
                    stopLoading()
                }
                -4 -> {
                    ToastUtils.showToast("微信授权失败")
                    stopLoading()
                }
                else -> {
                    ToastUtils.showToast("微信响应异常")
                    stopLoading()
                }
            }
        }
    }
}
