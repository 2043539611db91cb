/*
 * Binds the editable story title in the header, showing the item's title and copying the field's
 * text back into the OriginStoryHeaderTitle on each focus change.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.model.entity.OriginStoryHeaderTitle
import midavel.android.amstory.model.entity.OriginStoryItem
import android.view.View
import android.widget.EditText
import cn.droidlover.xrecyclerview.RecyclerItemCallback

class OriginStoryHeaderTitleHolder(itemView: View) : OriginStoryHolder(itemView) {
    val itemOriginStoryTitle: EditText = itemView.findViewById(R.id.itemOriginStoryTitle)

    override fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    ) {
        // The underscore skips the first component; title comes from the second by position, and
        // the cast throws for other item types.
        val (_, title) = data as OriginStoryHeaderTitle
        itemOriginStoryTitle.apply {
            setText(title)
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                data.title = itemOriginStoryTitle.text.toString()
            }
        }
    }
}
