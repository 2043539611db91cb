/*
 * Lists monthly bill summaries, one row per BillVo, showing the month, the income total and the
 * outgoing amount only when there is one. Tapping a row opens the month detail list for that
 * entry's dateKey.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.getMonthText
import midavel.android.amstory.net.readingleader.BillVo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf

import kotlinx.android.synthetic.main.item_history_point_bill.view.*

class HistoryBillPointInnerAdapter(context: Context) : RecyclerAdapter<BillVo, HistoryBillPointInnerHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryBillPointInnerHolder {
        return HistoryBillPointInnerHolder(LayoutInflater.from(context).inflate(R.layout.item_history_point_bill, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HistoryBillPointInnerHolder, position: Int) {
        val item = dataSource[position]
        holder.itemView.billMonth.text = getMonthText(item.dateKey)
        // The total is always shown with a leading plus sign, whatever its value.
        holder.itemView.billIncomeCash.text = "+${item.total}"
        // Both branches set visibility explicitly because rows are recycled; a presentation of 30
        // shows -30, while 0 or less hides both the amount and its label.
        val hasOutgoing = item.presentation > 0
        if (hasOutgoing) {
            holder.itemView.billOutgoingCash.text = "-${item.presentation}"
            holder.itemView.billOutgoingCash.changeVisibility(true)
            holder.itemView.billOutgoingName.changeVisibility(true)
        } else if (!hasOutgoing) {
            holder.itemView.billOutgoingCash.changeVisibility(false)
            holder.itemView.billOutgoingName.changeVisibility(false)
        }
        holder.itemView.setOnClickListener {
            // The cast requires the adapter to be built with an Activity context; any other
            // context makes a row tap throw.
            Router.newIntent(context as Activity?)
                .to(MonthPointBillDetailListActivity::class.java)
                .data(bundleOf(MonthPointBillDetailListActivity.STATIC_TAG to item.dateKey))
                .launch()
        }
    }
}
