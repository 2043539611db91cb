/*
 * Common base for rows of the create-story list, letting the adapter bind any row through bindView
 * with its item, optional callback and position.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.model.entity.OriginStoryItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.droidlover.xrecyclerview.RecyclerItemCallback

abstract class OriginStoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    )
}
