/*
 * Lists the user's own origin stories that have not passed review, using one fixed layout per row.
 * Binding fills the cover, title and update time from the OriginalStory. It then styles the status
 * label and shows or hides the change button according to the verified field. Taps on the row and
 * on the change button both go to the shared recItemClick listener, told apart by the CLICK_TYPE
 * constants.
 */
package midavel.android.amstory.ui.adapter

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.ui.holder.MyCheckingOriginStoryHolder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import org.jetbrains.anko.textColor

class MyOriginStoryCheckingAdapter(context: Context?) : RecyclerAdapter<OriginalStory, MyCheckingOriginStoryHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCheckingOriginStoryHolder {
        return MyCheckingOriginStoryHolder(inflate(R.layout.item_my_checking_origin_story, parent, false))
    }

    override fun onBindViewHolder(holder: MyCheckingOriginStoryHolder, position: Int) {
        val originalStory = data[position]
        holder.originStoryCover.loadUrl(originalStory.coverUrl)
        holder.originStoryTitle.text = originalStory.title
        holder.originStoryUpdateTime.text = originalStory.updateTime

        // 0: under review, 2: rejected
        when (originalStory.verified) {
            // Status 0 hides the change button, and only status 2 shows it. Any other verified
            // value leaves the label text, color and button visibility as they were from the
            // holder's last bind.
            0 -> {
                holder.originStoryVerifyStatus.text = "审核中"
                holder.originStoryVerifyStatus.textColor = context.getColorCompat(R.color.text_accent_color)
                holder.funcChange.visibility = View.GONE
            }

            2 -> {
                holder.originStoryVerifyStatus.text = "未通过"
                holder.originStoryVerifyStatus.textColor = context.getColorCompat(R.color.accent_red)
                holder.funcChange.visibility = View.VISIBLE
            }
        }

        // Listeners are set again on every bind so the lambdas capture this row's position and
        // item. When no listener is registered, the safe call makes a tap do nothing.
        holder.itemView.setOnClickListener {
            recItemClick?.onItemClick(position, originalStory, CLICK_TYPE_NORMAL, null)
        }

        holder.funcChange.setOnClickListener {
            recItemClick?.onItemClick(position, originalStory, CLICK_TYPE_FUNC_CHANGE, null)
        }
    }

    /**
     * Passed as the third argument of onItemClick; the last argument is always null here.
     */
    companion object {
        const val CLICK_TYPE_NORMAL = 1
        const val CLICK_TYPE_FUNC_CHANGE = 2
    }
}
