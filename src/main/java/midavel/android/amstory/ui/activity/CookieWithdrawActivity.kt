/*
 * Lets the user turn gold into cash at 16 gold per yuan: the screen shows the gold balance as
 * yuan, caps the typed whole-yuan amount at what the balance covers, and sends the gold conversion
 * on confirm. The gold balance comes from a UserAccountViewModel, and both the display and the
 * input limits read from it. On success the balance is refreshed, account events are posted and
 * the screen closes.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.net.gold.NetGoldHandler

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import org.greenrobot.eventbus.EventBus

class CookieWithdrawActivity : BaseActivity(){

    override fun getLayoutId() = R.layout.activity_cookie_withdraw

    /**
     * The view model is set up before initCash, which observes its gold, so it must exist by then.
     * The click and text handlers read it only later, when they run.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initAccount()
        initCash()
        initClick()
        initTextWatcher()
    }

    private lateinit var userAccountViewModel: UserAccountViewModel

    /**
     * Lazy, so a single Observer instance is registered. A null balance shows as 0.00元, and 100
     * gold shows as 6.25元.
     */
    private val observer by lazy {
        Observer<Int> { gold ->
            findViewById<TextView>(R.id.actualCash).text = String.format("%.2f元", (gold ?: 0).toFloat() * 0.0625f)
        }
    }

    private fun initAccount() {
        userAccountViewModel =
                ViewModelProviders.of(this).get(UserAccountViewModel::class.java).apply {
                    init()
                }
    }

    private fun initTextWatcher() {
        val etWithdrawAmount = findViewById<EditText>(R.id.withdrawAmount)
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Clamps the typed amount to the whole yuan the balance covers. With 100 gold the
            // limit is 6.25, so typing 9 is replaced by 6. The setText call re-enters this method,
            // but 6 no longer exceeds the limit, so it stops there.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val maxValue = (userAccountViewModel.gold.value ?: 0).toFloat() *
                        0.0625f

                if (!s.toString().isNullOrBlank()) {
                    if (s.toString().toInt() > maxValue.toInt()){
                        etWithdrawAmount.setText(maxValue.toInt().toString())
                    }
                }
            }


        }
        etWithdrawAmount.addTextChangedListener(textWatcher)

    }

    private fun initCash() {
        userAccountViewModel.gold.observe(this, observer)
    }

    private fun initClick() {
        rxClickWrapper(
            view = findViewById<ImageView>(R.id.funcClose)
        ){
            finish()
        }

        rxClickWrapper(
            view = findViewById<TextView>(R.id.funcWithdrawAll)
        ) {
            // Fills in the largest whole-yuan amount and drops the fraction, so 100 gold gives 6.
            val maxValue = (userAccountViewModel.gold.value ?: 0).toFloat() *
                    0.0625f

            findViewById<EditText>(R.id.withdrawAmount).setText(maxValue.toInt().toString())
        }


        rxClickWrapper(
            view = findViewById<TextView>(R.id.funcConfirm)
        ) {
            val withdrawAmount =
                    findViewById<EditText>(R.id.withdrawAmount).text.toString()

            if (withdrawAmount.isEmpty()) {
                customToast("请输入提现金额哦")
                return@rxClickWrapper
            }


            // The entered yuan is sent as gold at 16 per yuan, the inverse of the 0.0625 display
            // rate, so 6 yuan sends 96 gold.
            standardNetRequestThreadTransfer(
                observable = NetGoldHandler.instance.goldConvertCash(withdrawAmount.toInt()*16),
                action = {
                    if (it.checkResultValid()) {
                        customToast("提现成功")
                        // The local gold is refreshed before the two account events go out and the
                        // screen is finished.
                        userAccountViewModel.updateGold()
                        EventBus.getDefault().post(UserAccountEvent())
                        EventBus.getDefault().post(UserAccountEvent(UserAccountEventChangeType.UPDATE_CASH))
                        finish()
                    } else {
                        customToast(it.getErrorMessage("提现失败"))
                    }
                },
                errorAction = {
                    it.printStackTrace()
                    customToast("提现失败")
                }
            )
        }
    }

    /**
     * Hides the withdrawal target group and the extra account and name fields, and shows the
     * cash-ratio label. Only the amount input stays visible.
     */
    private fun initView() {
        //提现目标

        findViewById<Group>(R.id.groupWithdrawTarget).changeVisibility(false)
        //自负盈亏
        findViewById<TextView>(R.id.stubActualCashRatio).changeVisibility(true)

        //隐藏提现账号和提现姓名
        listOf<View>(
            findViewById<EditText>(R.id.withdrawExtraInfoAccount),
            findViewById<EditText>(R.id.withdrawExtraInfoName)
        ).changeVisibility(visible = false)
    }
}
