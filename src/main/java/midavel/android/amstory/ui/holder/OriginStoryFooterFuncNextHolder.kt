package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.model.entity.OriginStoryItem
import midavel.android.amstory.ui.adapter.CreateOriginStoryAdapter
import android.view.View
import android.widget.TextView
import cn.droidlover.xrecyclerview.RecyclerItemCallback

/**
 * Footer row whose button reports action TAG_FUNC_NEXT. Data is not cast, so any OriginStoryItem can be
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
                CreateOriginStoryAdapter.TAG_FUNC_NEXT, // action: go to the next step
                null
            )
        }
    }
}
