/*
 * Binds a mobile number to the current account through a two-step form: the user asks for a
 * verification code, then submits the phone number and that code. initData reads the launch
 * extras, registers an SMS inbox observer and wires the click handlers. The SMS observer hands
 * work to smsHandler, which copies a code it finds into the code field. A 60-second countdown
 * locks the request button between sends. After a successful bind, the screen either closes or
 * forwards its launch extras to FillInfoActivity, depending on FROM_PHONE_ACTIVITY.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.MobileBindEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.LoginResponseVo
import midavel.android.amstory.ui.activity.login.FillInfoActivity
import midavel.android.amstory.utils.SoftKeyboardKit
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.request.TelPayRequest
import midavel.android.amstory.utils.smsUtil.SmsObserver
import midavel.android.amstory.utils.smsUtil.SmsUtil

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import java.util.Locale
import java.util.Random

import org.greenrobot.eventbus.EventBus

class BindMobileActivity : BaseActivity() {

    /**
     * Set once in initData from the launch intent; these three values matter only on the success
     * branch of funcBind.
     */
    private var from: String? = null
    private var fromPhoneActivity = false
    private var loginResponseVo: LoginResponseVo? = null


    override fun getLayoutId(): Int = R.layout.activity_bind_mobile

    /**
     * Shared by both input fields, so whichever field changes, the bind button is re-evaluated
     * against both. It is enabled only when neither field is empty. Before the first edit, the
     * button keeps whatever state the layout gives it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val phone = findViewById<EditText>(R.id.phone).text.toString()
            val verify = findViewById<EditText>(R.id.code).text.toString()
            val enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verify)
            findViewById<Button>(R.id.funcBind).isClickable = enable
            findViewById<Button>(R.id.funcBind).isEnabled = enable
            findViewById<Button>(R.id.funcBind).setBackgroundResource(if (enable){
                R.drawable.phone_login
            }else{
                R.drawable.phone_login_not
            })

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread
     * creating the activity. It reads the phone's SMS and fills the code field only when a
     * non-empty result comes back.
     */
    private val smsHandler  = object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val smsFromPhone = SmsUtil.getSmsFromPhone(context)
            if(!TextUtils.isEmpty(smsFromPhone)){
                findViewById<EditText>(R.id.code).setText(smsFromPhone)
            }
        }
    }

    /**
     * Lazy so that it is created only when initData registers it, after the activity and
     * smsHandler exist.
     */
    private val smsObserver by lazy {
        SmsObserver(this,smsHandler)
    }

    /**
     * Runs 60 s with 1 s ticks. The label shows whole seconds by integer division, so 59,999 ms
     * remaining displays as 59.
     */
    private val countDownTimer = object :CountDownTimer(60 * 1000,1000){
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.funcGetVerifyCode).text = String.format(Locale.CHINA,"%d秒",millisUntilFinished / 1000)
        }

        override fun onFinish() {
            enableVerifyBt()
        }

    }

    private fun enableVerifyBt() {
        findViewById<TextView>(R.id.funcGetVerifyCode).text = "获取验证码"
        findViewById<TextView>(R.id.funcGetVerifyCode).isClickable = true
        findViewById<TextView>(R.id.funcGetVerifyCode).isEnabled = true
    }

    /**
     * Disables the request button for the countdown's duration; enableVerifyBt undoes this when
     * the timer finishes.
     */
    private fun startTimer() {
        countDownTimer.start()
        findViewById<TextView>(R.id.funcGetVerifyCode).isEnabled = false
        findViewById<TextView>(R.id.funcGetVerifyCode).isClickable = false
    }

    /**
     * Refuses an empty number with a toast, and no timer starts in that case. Otherwise it locks
     * the button first and moves focus to the code field, so the lock holds while the request is
     * in flight.
     */
    private fun getVerifyCode() {
        val phone = findViewById<EditText>(R.id.phone).text.toString()
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast("账号不可为空")
            return
        }
        startTimer()
        findViewById<EditText>(R.id.code).requestFocus()
        // Seconds since the epoch and a random value in 0..99,999,998. Both are passed to
        // TelPayRequest and sent again as separate parameters, together with its telResponse.
        val stampString = (System.currentTimeMillis() / 1000).toString()
        val random = Random().nextInt(99999999).toString()
        val telResponse = TelPayRequest(phone,stampString,random).telResponse
        standardNetRequestThreadTransfer(
            NetUserHandler.instance
                .getVerifyCodeByMobileWithBindWeChatV4(phone,stampString,random,telResponse), {
                if (it.checkResultValid()) {
                    customToast("获取验证码成功")
                    SoftKeyboardKit.hide(context)
                }else{
                    customToast(it.getErrorMessage("获取验证码失败"))
                }
            },{
                it.printStackTrace()
                customToast("获取验证码失败")
                // Called directly on a network failure so the request button becomes usable again.
                countDownTimer.onFinish()
            })
    }

    /**
     * Checks both fields again, because the click wrapper can fire even though the watcher decides
     * the button state.
     */
    private fun funcBind() {
        val phone = findViewById<EditText>(R.id.phone).text.toString()
        val verify = findViewById<EditText>(R.id.code).text.toString()
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verify)){
            standardNetRequestThreadTransfer(NetUserHandler.instance
                .confirmVerifyCodeWithBindMobile(phone,verify),{
                    if(it.checkResultValid()){
                        // Posted before the screen closes, so other subscribers learn of the new
                        // binding on either success path.
                        EventBus.getDefault().post(MobileBindEvent())
                        customToast("绑定成功")
                        // Without FROM_PHONE_ACTIVITY the screen just closes. With it, the
                        // original "from" value and login response are passed on to
                        // FillInfoActivity.
                        if(!fromPhoneActivity){
                           finish()
                        }else{
                            Router.newIntent(context)
                                .to(FillInfoActivity::class.java)
                                .data(
                                    bundleOf(
                                        "from" to from,
                                        LoginResponseVo.TAG to loginResponseVo
                                    )
                                )
                                .launch()
                            finish()
                        }
                    }else{
                        customToast(it.getErrorMessage("绑定失败"))
                    }
                },{
                    customToast("绑定失败")
                    it.printStackTrace()
                })

        }else{
            ToastUtils.showToast("请先填写信息")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        fromPhoneActivity = intent.getBooleanExtra(FROM_PHONE_ACTIVITY,false)
        from = intent.getStringExtra("from")
        loginResponseVo = intent.getParcelableExtra(LoginResponseVo.TAG)
        // Passing true also reports changes to URIs below the inbox URI.
        contentResolver.registerContentObserver(SmsUtil.SMS_INBOX,true, smsObserver)
        findViewById<EditText>(R.id.phone).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.code).addTextChangedListener(textWatcher)
        rxClickWrapper(findViewById<TextView>(R.id.funcGetVerifyCode)) {
            getVerifyCode()
        }
        rxClickWrapper(findViewById<Button>(R.id.funcBind)) {
            funcBind()
        }
        rxClickWrapper(findViewById<TextView>(R.id.func_eula)) {
            Router.newIntent(context)
                .putSerializable(Discover.TAG,"http://manage.example/#/userProtocal")
                .to(InformationDetailActivity::class.java)
                .launch()
        }
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending messages first, so no queued fill runs against a destroyed activity, then
        // stops observing the inbox.
        smsHandler.removeCallbacksAndMessages(null)
        contentResolver.unregisterContentObserver(smsObserver)
    }

    /**
     * Intent extra key that callers set to true to get the FillInfoActivity hand-off after
     * binding.
     */
    companion object{
         const val FROM_PHONE_ACTIVITY = "from_phone_activity"
    }
}
