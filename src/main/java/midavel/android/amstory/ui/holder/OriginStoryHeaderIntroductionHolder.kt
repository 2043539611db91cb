/*
 * Binds the editable introduction in the header, writing the EditText's text back into the
 * OriginStoryHeaderIntroduction whenever focus changes.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.model.entity.OriginStoryHeaderIntroduction
import midavel.android.amstory.model.entity.OriginStoryItem
import android.view.View
import android.widget.EditText
import cn.droidlover.xrecyclerview.RecyclerItemCallback

class OriginStoryHeaderIntroductionHolder(itemView: View) : OriginStoryHolder(itemView) {
    val itemIntroduction: EditText = itemView.findViewById(R.id.itemIntroduction)

    override fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    ) {
        // Components are taken by position; the cast throws for other item types.
        val (hasIntroduction, introduction) = data as OriginStoryHeaderIntroduction
        itemIntroduction.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                data.introduction =
                    itemIntroduction.text.toString()
            }
        // setText runs only when hasIntroduction is true; otherwise the field keeps its current
        // content.
        if (hasIntroduction)
            itemIntroduction.setText(introduction)
    }
}
