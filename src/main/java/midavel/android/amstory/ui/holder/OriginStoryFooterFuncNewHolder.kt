package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.model.entity.OriginStoryItem
import midavel.android.amstory.ui.adapter.CreateOriginStoryAdapter
import android.view.View
import android.widget.ImageView
import cn.droidlover.xrecyclerview.RecyclerItemCallback

/**
 * Footer row whose only control reports action TAG_NEW_ITEM. The bound item is passed through as given
 * and never cast.
 */
class OriginStoryFooterFuncNewHolder(itemView: View) : OriginStoryHolder(itemView) {
    val funcNewItem: ImageView = itemView.findViewById(R.id.funcNewItem)

    override fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    ) {
        funcNewItem.setOnClickListener {
            recItemClick?.onItemClick(
                position,
                data,
                CreateOriginStoryAdapter.TAG_NEW_ITEM, // action: add a new item
                null
            )
        }
    }
}
