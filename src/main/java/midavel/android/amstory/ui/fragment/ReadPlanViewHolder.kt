/*
 * Caches the views of one list row with three story slots, each a cover image paired with a corner
 * flag view. The lookups run once, when the holder is built.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.view.CornerFlagView

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class ReadPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val storyFlag1: CornerFlagView = itemView.findViewById(R.id.storyFlag1)
    val storyFlag2: CornerFlagView = itemView.findViewById(R.id.storyFlag2)
    val storyFlag3: CornerFlagView = itemView.findViewById(R.id.storyFlag3)
    val storyCover1: ImageView = itemView.findViewById(R.id.storyCover1)
    val storyCover2: ImageView = itemView.findViewById(R.id.storyCover2)
    val storyCover3: ImageView = itemView.findViewById(R.id.storyCover3)
}
