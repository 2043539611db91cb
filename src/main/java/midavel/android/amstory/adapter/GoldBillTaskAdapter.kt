/*
 * Shows GoldTask entries in the same item_gold_bill row and GoldBillHolder that the bill list
 * uses, with the same four-colour cycle and the same HTML title rendered through
 * GoldBillTagHandler. The time field is hidden. The button always shows a go-to label, and tapping
 * it reports TYPE_GOTO through recItemClick with the bound position.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.HtmlImageGetter
import midavel.android.amstory.data.GoldTask
import midavel.android.amstory.holder.GoldBillHolder
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.utils.CustomHtml

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import cn.droidlover.xrecyclerview.RecyclerAdapter

class GoldBillTaskAdapter(context: Context) : RecyclerAdapter<GoldTask, GoldBillHolder>(context) {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_GOTO = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoldBillHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gold_bill, parent, false)
        return GoldBillHolder(view)
    }

    override fun onBindViewHolder(holder: GoldBillHolder, position: Int) {
        val bill = data[position]

        // Uses the same cycle as the bill list: position 6 gives 6 % 4 = 2, which is blue.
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

        // A new tag handler is created for each bind, so the user spans in different rows never
        // share its start and id fields.
        holder.title.text = CustomHtml.fromHtml(getWellFormedXml(bill.title), HtmlImageGetter(holder.title), GoldBillTagHandler(context))
        holder.desc.text = bill.description
        holder.time.changeVisibility(false)
        holder.funcGet.text = "前往"
        holder.funcGet.setOnClickListener {
            recItemClick?.onItemClick(position, bill, TYPE_GOTO, null)
        }

        // This is needed for taps on the user spans to reach their ClickableSpan.
        holder.title.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 简单html标签进行包装
     *
     * @param origin 原始html语句
     */
    private fun getWellFormedXml(origin: String): String {
        return "<html><body>" + origin + "</body></html>"
    }
}
