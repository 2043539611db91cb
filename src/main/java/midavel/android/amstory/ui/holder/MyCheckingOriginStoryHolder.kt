/*
 * Holds the view references for one row showing an origin story under review: its cover, title,
 * update time, verification status and change action.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * The views are looked up once at construction, so the row layout must contain all five ids.
 * Whatever binds the row fills them.
 */
class MyCheckingOriginStoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val originStoryCover: ImageView = itemView.findViewById(R.id.checkingOriginStoryCover) as ImageView
    val originStoryTitle: TextView = itemView.findViewById(R.id.checkingOriginStoryTitle) as TextView
    val originStoryUpdateTime: TextView = itemView.findViewById(R.id.checkingOriginStoryUpdateTime) as TextView
    val originStoryVerifyStatus: TextView = itemView.findViewById(R.id.checkingOriginStoryVerifyStatus) as TextView
    val funcChange: TextView = itemView.findViewById(R.id.funcChange) as TextView
}
