/*
 * Lists WorksWithTag items in item_other_works rows, showing the cover, title, like count and
 * listen count. Row taps and long presses go to recItemClick with type 0 and the holder.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.R
import midavel.android.amstory.holder.OtherWorksHolder
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.work.bean.WorksWithTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.droidlover.xrecyclerview.RecyclerAdapter

class OtherWorksAdapter(context: Context?) : RecyclerAdapter<WorksWithTag, OtherWorksHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherWorksHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_other_works, parent, false)
        return OtherWorksHolder(view)
    }

    override fun onBindViewHolder(holder: OtherWorksHolder, position: Int) {
        val works: WorksWithTag = data[position]
        // holder.layoutPosition is read at tap time, so the reported index follows the row if
        // items move after binding.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (recItemClick != null) {
                    recItemClick.onItemClick(holder.layoutPosition, works, 0, holder)
                }
            }
        })
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                if (recItemClick != null) {
                    recItemClick.onItemLongClick(holder.layoutPosition, works, 0, holder)
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true
            }
        })
        holder.workCover.loadUrl(works.coverUrl)
        holder.workTitle.setText(works.storyTitle)
        // The counts are converted to strings so setText shows them as text instead of treating
        // them as resource ids.
        holder.workLikeCount.setText(works.likeCount.toString())
        holder.workListenCount.setText(works.listenCount.toString())
    }
}
