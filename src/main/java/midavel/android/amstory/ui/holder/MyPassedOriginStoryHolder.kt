/*
 * Caches the four child views of one list row (cover image, title, update-time text, action icon),
 * looking each up once at construction so binding code reuses them.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MyPassedOriginStoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val originStoryCover: ImageView = itemView.findViewById(R.id.originStoryCover)
    val originStoryTitle: TextView = itemView.findViewById(R.id.originStoryTitle)
    val originStoryUpdateTime: TextView = itemView.findViewById(R.id.originStoryUpdateTime)
    val funcMore: ImageView = itemView.findViewById(R.id.funcMore)
}
