/*
 * Shows one month's point bill entries as a vertical list. initData reads a date string from the
 * launching intent under TAG and fetches that month's daily bill through NetReadLeaderHandler in a
 * background task. It then sets the title from the date's month text and binds each returned bill
 * to a row. The fetch has to finish before the list is built, because the rows are rendered from
 * dataSource only once, when billList is set up.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.getMonthText
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.net.readingleader.ReadingLeaderFoundationBill
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_month_point_bill_detail_list.*
import kotlinx.android.synthetic.main.item_month_point_detail.view.*
import org.jetbrains.anko.doAsyncResult
import zlc.season.yaksa.linear

class MonthPointBillDetailListActivity : BaseActivity() {

    var dataSource: List<ReadingLeaderFoundationBill>? = null

    companion object {
        @JvmField
        val STATIC_TAG: String = MonthPointBillDetailListActivity::class.java.simpleName
    }

    override fun initData(savedInstanceState: Bundle?) {

        val date = intent.getStringExtra(TAG)
        // doAsyncResult runs the request off the calling thread, but .get() blocks here until it
        // finishes. Any exception is printed and becomes null.
        dataSource = doAsyncResult {
            try {
                val bean = NetReadLeaderHandler.getInstance().getMonthBillDaily(date).execute().body()
                bean?.obj
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.get()

        titleContent.addLeftClickListener {
            this.finish()
        }
        titleContent.setText("${date.getMonthText()}账单明细")

        billList.linear {
            orientation(RecyclerView.VERTICAL)
            // If the fetch failed or returned no obj, dataSource is null, so this call is skipped
            // and the list shows no rows.
            dataSource?.renderItemsByDsl() { item ->
                xml(R.layout.item_month_point_detail)
                renderX { _, itemView ->
                    itemView.billTypeName.text = item.detail
                    itemView.billTime.text = item.createTime
                    itemView.billCash.text = "${item.amount}"
                    // Only positive amounts get a plus sign and the income color. For example, 12
                    // shows as "+12", while 0 and -5 show as "0" and "-5" in the outgoing color.
                    if (item.amount > 0) {
                        itemView.billCash.text = "+${item.amount}"
                        itemView.billCash.setTextColor(ContextCompat.getColor(context, R.color.bill_income_color))
                    } else {
                        itemView.billCash.text = "${item.amount}"
                        itemView.billCash.setTextColor(ContextCompat.getColor(context, R.color.bill_outgoing_color))
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_month_point_bill_detail_list
}
