/*
 * Builds the rows of the origin story editor list, where each item's xml() result serves both as
 * the RecyclerView view type and as the layout to inflate. onCreateViewHolder maps that layout id
 * to a holder class. onBindViewHolder passes the item, the shared recItemClick listener and the
 * position to the holder's bindView, so each holder draws its own row and handles its own clicks.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.model.entity.OriginStoryItem
import midavel.android.amstory.ui.holder.OriginStoryContentHolder
import midavel.android.amstory.ui.holder.OriginStoryFooterFuncNewHolder
import midavel.android.amstory.ui.holder.OriginStoryFooterFuncNextHolder
import midavel.android.amstory.ui.holder.OriginStoryHeaderCoverHolder
import midavel.android.amstory.ui.holder.OriginStoryHeaderIntroductionHolder
import midavel.android.amstory.ui.holder.OriginStoryHeaderTitleHolder
import midavel.android.amstory.ui.holder.OriginStoryHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

class CreateOriginStoryAdapter(context: Context?) : RecyclerAdapter<OriginStoryItem, OriginStoryHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OriginStoryHolder {
        // A layout id not in this list is still inflated as given, but it is wrapped in a cover
        // holder, so an item with an unexpected id still produces a row.
        return when(viewType) {
            R.layout.item_craete_origin_story_title -> OriginStoryHeaderTitleHolder(getItemView(viewType, parent))
            R.layout.item_create_origin_story_add_more -> OriginStoryFooterFuncNewHolder(getItemView(viewType, parent))
            R.layout.item_create_origin_story_content -> OriginStoryContentHolder(getItemView(viewType, parent))
            R.layout.item_create_origin_story_cover -> OriginStoryHeaderCoverHolder(getItemView(viewType, parent))
            R.layout.item_create_origin_story_func_next -> OriginStoryFooterFuncNextHolder(getItemView(viewType, parent))
            R.layout.item_create_origin_story_introduction  -> OriginStoryHeaderIntroductionHolder(getItemView(viewType, parent))
            else -> OriginStoryHeaderCoverHolder(getItemView(viewType, parent))
        }
    }

    override fun onBindViewHolder(holder: OriginStoryHolder, position: Int) {
        holder.bindView(data[position], recItemClick, position)
    }

    /**
     * Because the view type is a layout id, two items share recycled holders exactly when their
     * xml() results match. For example, two content items both return
     * R.layout.item_create_origin_story_content and reuse OriginStoryContentHolder instances.
     */
    override fun getItemViewType(position: Int): Int = data[position].xml()

    /**
     * Inflates with attachToRoot set to false because RecyclerView attaches the row itself. The
     * parent is passed only so the layout's params are resolved against it.
     */
    private fun getItemView(@LayoutRes layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    companion object {
        const val TAG_CHANGE_COVER = 10001
        const val TAG_CHANGE_ITEM_IMAGE = 10002
        const val TAG_DELETE_ITEM = 10003
        const val TAG_NEW_ITEM = 10004
        const val TAG_FUNC_NEXT = 10005
    }
}
