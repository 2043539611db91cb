package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.model.entity.OriginStoryItem
import android.view.View
import android.widget.TextView
import cn.droidlover.xrecyclerview.RecyclerItemCallback

/**
 * Footer row whose button reports action 10005. Data is not cast, so any OriginStoryItem can be
 * bound here.
 */
class OriginStoryFooterFuncNextHolder(itemView: View) : OriginStoryHolder(itemView) {
    val funcNext: TextView = itemView.findViewById(R.id.funcNext)
    override fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    ) {
        funcNext.setOnClickListener {
            recItemClick?.onItemClick(
                position,
                data,
                10005, // action: go to the next step
                null
            )
        }
    }
}
