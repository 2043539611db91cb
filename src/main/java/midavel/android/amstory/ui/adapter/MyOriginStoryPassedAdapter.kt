/*
 * Lists the user's origin stories that have passed review, binding the cover, title and update
 * time from each OriginalStory into one fixed row layout. Taps on the row and on the more button
 * both go to the shared recItemClick listener with the item and its position, told apart by the
 * CLICK_TYPE constants.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.ui.holder.MyPassedOriginStoryHolder

import android.content.Context
import android.view.ViewGroup

class MyOriginStoryPassedAdapter(context: Context?) : RecyclerAdapter<OriginalStory, MyPassedOriginStoryHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPassedOriginStoryHolder {
        return MyPassedOriginStoryHolder(inflate(R.layout.item_my_passed_origin_story, parent, false))
    }

    override fun onBindViewHolder(holder: MyPassedOriginStoryHolder, position: Int) {
        val originalStory = data[position]
        holder.originStoryCover.loadUrl(originalStory.coverUrl)
        holder.originStoryTitle.text = originalStory.title
        holder.originStoryUpdateTime.text = originalStory.updateTime
        // Replaced on every bind so the captured position and item match the row being shown.
        // Nothing happens if no listener is set.
        holder.itemView.setOnClickListener {
            recItemClick?.onItemClick(position, originalStory, CLICK_TYPE_NORMAL, null)
        }

        holder.funcMore.setOnClickListener {
            recItemClick?.onItemClick(position, originalStory, CLICK_TYPE_FUNC_MORE, null)
        }
    }

    /**
     * These use the same numbers as the checking adapter's constants but carry their own meaning,
     * so a listener must know which adapter it is attached to.
     */
    companion object {
        const val CLICK_TYPE_NORMAL = 1
        const val CLICK_TYPE_FUNC_MORE = 2
    }
}
