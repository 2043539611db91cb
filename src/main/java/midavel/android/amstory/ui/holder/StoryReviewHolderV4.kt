/*
 * Binds a story review row: avatar, name, rating, text with an expand control, a picture strip,
 * time, likes and an audio clip block. All views are found in the constructor, so a missing id or
 * a wrong widget type fails as soon as the holder is created rather than during binding.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView

class StoryReviewHolderV4(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val storyReviewAvatar: CircleImageView = itemView.findViewById(R.id.storyReviewAvatar)
    val storyReviewUserName: TextView = itemView.findViewById(R.id.storyReviewUserName)
    val storyReviewRating: RatingBar = itemView.findViewById(R.id.storyReviewRating)
    val storyReviewMainContent: TextView = itemView.findViewById(R.id.storyReviewMainContent)
    val funcExpandMainContent: TextView = itemView.findViewById(R.id.funcExpandMainContent)
    val storyReviewPics: FlexboxLayout = itemView.findViewById(R.id.storyReviewPics)
    val storyReviewTime: TextView = itemView.findViewById(R.id.storyReviewTime)
    val storyReviewLikeCount: TextView = itemView.findViewById(R.id.storyReviewLikeCount)
    val stubStoryReviewLike: ImageView = itemView.findViewById(R.id.stubStoryReviewLike)
    val reviewAudioShape: View = itemView.findViewById(R.id.reviewAudioShape)
    val reviewAudioIcon: ImageView = itemView.findViewById(R.id.reviewAudioIcon)
    val reviewAudioTime: TextView = itemView.findViewById(R.id.reviewAudioTime)
    /**
     * A ConstraintLayout Group applies its visibility change to every view it references, so the
     * audio block can be shown or hidden in one call.
     */
    val reviewAudioInfo: Group = itemView.findViewById(R.id.reviewAudioInfo)
}
