/*
 * Binds a list of GoldBill records into the shared item_gold_bill row, one GoldBillHolder per row.
 * Each bind tints the row by its position, renders the bill's des text as HTML through CustomHtml
 * with a fresh GoldBillTagHandler, and sets up the action button from the bill's amount and
 * status. A tap on a claimable bill goes out through recItemClick with TYPE_GET_GOLD. The title's
 * user spans respond to taps only because its movement method is set at the end of each bind.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.HtmlImageGetter
import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.holder.GoldBillHolder
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.dip
import midavel.android.amstory.utils.CustomHtml

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import cn.droidlover.xrecyclerview.RecyclerAdapter

class GoldBillAdapter(context: Context) : RecyclerAdapter<GoldBill, GoldBillHolder>(context) {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_GET_GOLD = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoldBillHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gold_bill, parent, false)
        return GoldBillHolder(view)
    }

    override fun onBindViewHolder(holder: GoldBillHolder, position: Int) {
        val bill = data[position]

        // Row colours repeat every four rows: position 5 gives 5 % 4 = 1, which is red, and
        // position 8 gives 0, which falls to green.
        holder.bg.setBackgroundColor(
                getColor(
                        when (position % 4) {
                            1 -> R.color.gold_item_red
                            2 -> R.color.gold_item_blue
                            3 -> R.color.gold_item_yellow
                            else -> R.color.gold_item_green
                        }
                )
        )

        holder.title.text = CustomHtml.fromHtml(getWellFormedXml(bill.des), HtmlImageGetter(holder.title), GoldBillTagHandler(context))
        holder.desc.text = bill.prompt
        holder.time.text = bill.createTime

        if (bill.amount > 0) {
            //有金币变化
            holder.funcGet.changeVisibility(true)
            // Holders are recycled, so the listener from an earlier bind is dropped first. Only
            // the claimable branch sets a new one.
            holder.funcGet.setOnClickListener(null)

            when (bill.status) {
                // Each branch resets the text, background, text colour and padding. Without this,
                // a recycled row could keep the claimable style.
                GoldBill.GOLD_STATUS_NEED_GET -> {
                    //可领取
                    holder.funcGet.text = "领取"
                    holder.funcGet.setBackgroundResource(R.drawable.bg_item_gold_bill_func)
                    holder.funcGet.setTextColor(getColor(R.color.normal_text_less_dark))
                    holder.funcGet.setPadding(15.dip(), 3.dip(), 15.dip(), 3.dip())
                    holder.funcGet.setOnClickListener {
                        // position is the value captured at this bind, not looked up again at tap
                        // time.
                        recItemClick?.onItemClick(position, bill, TYPE_GET_GOLD, null)
                    }
                }
                GoldBill.GOLD_STATUS_DISABLE -> {
                    //过期
                    holder.funcGet.text = "已过期"
                    holder.funcGet.setBackgroundResource(0)
                    holder.funcGet.setTextColor(Color.WHITE)
                    holder.funcGet.setPadding(0, 0, 0, 0)
                }
                else -> {
                    holder.funcGet.text = "已领取"
                    holder.funcGet.setBackgroundResource(0)
                    holder.funcGet.setTextColor(Color.WHITE)
                    holder.funcGet.setPadding(0, 0, 0, 0)
                }
            }
        } else {
            holder.funcGet.changeVisibility(false)
        }

        // Without LinkMovementMethod, the ClickableSpan that GoldBillTagHandler adds to the title
        // would never receive taps.
        holder.title.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * 简单html标签进行包装
     *
     * @param origin 原始html语句
     */
    private fun getWellFormedXml(origin: String?): String {
        // Gives the parser a single root element around the fragment. A null origin becomes the
        // literal text "null" through string concatenation.
        return "<html><body>" + origin + "</body></html>"
    }
}
