/*
 * Shows a list of PlayList entries as work-set cards, built from item_work_set through
 * WorkSetHolder. An entry whose id equals PlayList.LOCAL_ADD_FUNCTION_ID gets a fixed drawable, a
 * dimmer title and a click only, which passes that id to recItemClick. Every other entry loads its
 * cover, uses the primary title colour and reports both click and long click, with 0 as the third
 * argument.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.playlist.bean.PlayList

import android.content.Context
import android.view.ViewGroup

import org.jetbrains.anko.setTextColor

class WorkSetAdapter(context: Context?) : RecyclerAdapter<PlayList, WorkSetHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkSetHolder {
        return WorkSetHolder(
            inflate(
                R.layout.item_work_set,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: WorkSetHolder, position: Int) {
        // The listeners below capture this bind-time position and item, not values looked up at
        // click time.
        data[position].also {
            // id -10086 marks the "new work set" placeholder item
            if (it.id == PlayList.LOCAL_ADD_FUNCTION_ID) {
                holder.workSetCover.setImageResource(R.drawable.ic_new_work_set)
                // Holders are recycled, so a long-click handler left by an earlier ordinary item
                // must be cleared here.
                holder.itemView.setOnLongClickListener(null)
                holder.workSetTitle.setTextColor(context.getColorCompat(R.color.normal_text_less_dark))
                holder.itemView.setOnClickListener { _ ->
                    recItemClick?.onItemClick(
                        position,
                        it,
                        PlayList.LOCAL_ADD_FUNCTION_ID,
                        holder
                    )
                }
            } else {
                val url: String?
                url = if (it.cover == null) it.imgPic else it.cover
                holder.workSetCover.loadUrl(url)
                holder.workSetTitle.setTextColor(context.getColorCompat(R.color.normal_text_primary))
                holder.itemView.setOnClickListener { _ ->
                    recItemClick?.onItemClick(
                        position,
                        it,
                        0,
                        holder
                    )
                }
                holder.itemView.setOnLongClickListener { _ ->
                    recItemClick?.onItemLongClick(
                        position,
                        it,
                        0,
                        holder
                    )
                    // Returning true consumes the long press, so a click is not also delivered.
                    true
                }
            }
            // Both branches set the title, so a recycled holder never keeps a stale name.
            holder.workSetTitle.text = it.name
        }
    }
}
