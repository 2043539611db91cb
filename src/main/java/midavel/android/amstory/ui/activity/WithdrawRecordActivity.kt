/*
 * Shows a list of withdrawal records. Setup runs in order: hide the screen, wire the back button,
 * attach a linear RecyclerView that observes withdrawList, then request the records. A valid
 * response is posted to withdrawList, and each emission re-renders an empty-state item and one row
 * per record. Tapping the empty-state item requests the records again.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.WithdrawInfoBean
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.trello.rxlifecycle3.android.ActivityEvent
import zlc.season.yaksa.linear

class WithdrawRecordActivity: BaseActivity() {

    /**
     * Null until the first valid response arrives; a null or empty value makes the empty-state
     * item appear.
     */
    private val withdrawList = MutableLiveData<List<WithdrawInfoBean>>()

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
        initRecycler()
        loadData()
    }

    private fun loadData() {
        // The request is bound to the DESTROY event, so the stream stops when the activity is
        // destroyed.
        val flowable = ReadPlanNewHandler.instance.cashOutList(0, 100)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        standardNetRequestThreadTransfer(flowable, {
            // Invalid results are dropped, so the previously shown list stays on screen; errors
            // are only printed.
            if (it.checkResultValid()) {
                withdrawList.value = it.obj
            }
        }, {
            it.printStackTrace()
        })
    }

    private fun initRecycler() {
        val recycler: RecyclerView = findViewById(R.id.content)
       recycler.linear {
            withdrawList.observe(this@WithdrawRecordActivity, Observer {
                // The state item is shown only when the emitted list is null or empty.
                renderStateItemByDsl(it) { list ->
                    isShowStateItem(list.isNullOrEmpty())
                    xml(R.layout.view_state)
                    render {
                        it.findViewById<TextView>(R.id.tv_msg).text = "您还没有购买记录哦"
                        it.setOnClickListener {
                            loadData()
                        }
                    }
                }
                // A null list renders no rows, leaving only the state item.
                it?.let { list ->
                    renderItemsByDsl(list, true) { item ->
                        xml(R.layout.item_withdraw_account)
                        render {
                            it.findViewById<TextView>(R.id.boughtItemName).text = getDisplayAccount(item)
                            it.findViewById<TextView>(R.id.boughtItemTime).text = item.createTime
                            // Uses two decimals in the default locale; for example, an amount of
                            // 12.5 shows as "12.50".
                            it.findViewById<TextView>(R.id.boughtItemTotalPrice).text = String.format("%.2f", item.amount)
                            // Status 2 gives the amount the accent colour, and status 3 turns the
                            // time red.
                            it.findViewById<TextView>(R.id.boughtItemTotalPrice).setTextColor(getColorCompat(this@WithdrawRecordActivity,
                                if (item.status == 2) R.color.text_accent_color else R.color.normal_text_less_dark))
                            it.findViewById<TextView>(R.id.boughtItemTime).setTextColor(getColorCompat(this@WithdrawRecordActivity,
                                if (item.status == 3) R.color.accent_red else R.color.normal_text_primary))
                        }
                    }
                }
            })
        }
    }

    private fun getDisplayAccount(item: WithdrawInfoBean): String {
        // Any status other than 2 or 3 falls back to the same label as status 1.
        val status = when(item.status) {
            1 -> "申请中"
            2 -> "提现成功"
            3 -> "提现失败"
            else -> "申请中"
        }

        val type = when(item.thirdType) {
            1 -> "支付宝账号"
            2 -> "微信账号"
            3 -> "银行号"
            else -> "其他账号"
        }
        // The result is the status label, a dash, then the type label with the account appended
        // directly, with no separator.
        return "$status — 到$type${item.account}"
    }

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_record
    }
}
