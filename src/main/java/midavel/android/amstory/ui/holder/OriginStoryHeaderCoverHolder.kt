/*
 * Shows the story cover in a header row, taking the local image when isLocal is set and the remote
 * one otherwise. An empty or null source skips loading and toggles the add-cover group by that
 * emptiness. Tapping the whole row reports TAG_CHANGE_COVER with the bound item.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.model.entity.OriginStoryHeaderCover
import midavel.android.amstory.model.entity.OriginStoryItem
import midavel.android.amstory.ui.adapter.CreateOriginStoryAdapter
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import cn.droidlover.xrecyclerview.RecyclerItemCallback

class OriginStoryHeaderCoverHolder(itemView: View) : OriginStoryHolder(itemView) {
    val itemCoverContent: ImageView = itemView.findViewById(R.id.itemCoverContent)
    val stubEmptyAddCoverGroup: Group = itemView.findViewById(R.id.stubEmptyAddCoverGroup)

    override fun bindView(
        data: OriginStoryItem,
        recItemClick: RecyclerItemCallback<OriginStoryItem, OriginStoryHolder>?,
        position: Int
    ) {
        // Destructuring matches components by position, not name: first isLocal, then the local
        // image, then the remote image; the cast throws for other item types.
        val (isLocal, localOriginCoverImage, originCoverImage) = data as OriginStoryHeaderCover

        when {
            isLocal -> {
                // When the path is null or empty, loadUrl is not called and the ImageView keeps
                // whatever it last showed.
                if (!localOriginCoverImage.isNullOrEmpty())
                    itemCoverContent.loadUrl(localOriginCoverImage)
                // Receives true exactly when no local image exists, e.g. null or "" both give
                // true.
                stubEmptyAddCoverGroup.changeVisibility(
                    localOriginCoverImage.isNullOrEmpty()
                )
            }
            else -> {
                if (!originCoverImage.isNullOrEmpty())
                    itemCoverContent.loadUrl(originCoverImage)
                stubEmptyAddCoverGroup.changeVisibility(
                    originCoverImage.isNullOrEmpty()
                )
            }
        }
        itemView.setOnClickListener {
            recItemClick?.onItemClick(
                position,
                data,
                CreateOriginStoryAdapter.TAG_CHANGE_COVER, // action: pick a cover image
                null
            )
        }
    }
}
