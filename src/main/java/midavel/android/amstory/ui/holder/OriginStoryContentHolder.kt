/*
 * Binds one editable content item: its text goes into an EditText, its image comes from a local
 * path or a remote URL, and two icons report change-image and delete actions through the adapter's
 * callback. Typed text is copied back into the OriginStoryContent on focus change and again just
 * after a change-image report, so the item holds the current text when the row is rebound.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.model.entity.OriginStoryContent
import midavel.android.amstory.model.entity.OriginStoryItem
import midavel.android.amstory.ui.adapter.CreateOriginStoryAdapter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.droidlover.xrecyclerview.RecyclerItemCallback

class OriginStoryContentHolder(itemView: View) : OriginStoryHolder(itemView) {
    val itemOriginStoryContentText: EditText = itemView.findViewById(R.id.itemOriginStoryContentText)
    val itemOriginStoryContentImage: ImageView = itemView.findViewById(R.id.itemOriginStoryContentImage)
    val funcChangeImage: ImageView = itemView.findViewById(R.id.funcChangeImage)
    val funcDeleteItem: ImageView = itemView.findViewById(R.id.funcDeleteItem)

    override fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    ) {
        // The cast throws ClassCastException if any other OriginStoryItem subtype is bound to this
        // holder.
        val itemData = data as OriginStoryContent
        itemOriginStoryContentText.setText(itemData.text)
        // isLocal chooses the source: true loads localPath, false loads imageUrl.
        itemOriginStoryContentImage.loadUrl(
            if (itemData.isLocal) itemData.localPath else itemData.imageUrl
        )
        // Fires on both gaining and losing focus; each bind replaces the listener, so it writes to
        // the item bound most recently.
        itemOriginStoryContentText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                itemData.text = itemOriginStoryContentText.text.toString()
            }
        funcChangeImage.setOnClickListener {
            recItemClick?.onItemClick(
                position,
                data,
                CreateOriginStoryAdapter.TAG_CHANGE_ITEM_IMAGE, // action: change the content image
                null
            )
            // Runs after the callback returns, so text typed without any focus change still
            // reaches the item.
            itemData.text = itemOriginStoryContentText.text.toString()
        }
        funcDeleteItem.setOnClickListener {
            recItemClick?.onItemClick(
                position,
                data,
                CreateOriginStoryAdapter.TAG_DELETE_ITEM, // action: delete this content item
                null
            )
        }
    }
}
