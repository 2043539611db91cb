/*
 * Caches the views of a playlist review row so a RecyclerView adapter can bind review data without
 * repeated lookups. Each property is resolved once in the constructor, so the inflated layout must
 * contain every listed id with a matching view type.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView

class PlaylistReviewHolder(view: View):RecyclerView.ViewHolder(view) {
    val mReviewAvatar: CircleImageView = view.findViewById(R.id.reviewAvatar)
    val mReviewFollowStatus: ImageView = view.findViewById(R.id.reviewFollowStatus)
    val mReviewUserNameMix: TextView = view.findViewById(R.id.reviewUserNameMix)
    val mReviewBabyInfoMix: TextView = view.findViewById(R.id.reviewBabyInfoMix)
    val mReviewTime: TextView = view.findViewById(R.id.reviewTime)
    val mReviewMainContent: TextView = view.findViewById(R.id.reviewMainContent)
    /**
     * Typed as LinearLayout, so the view at this id must be a LinearLayout or building the holder
     * fails with a cast error.
     */
    val mReviewSubContent: LinearLayout = view.findViewById(R.id.reviewSubContent)
    val mReviewCommentContainer: LinearLayout = view.findViewById(R.id.reviewCommentContainer)
    val mReviewFuncLike: TextView = view.findViewById(R.id.reviewFuncLike)
    val mReviewFuncComment: TextView  = view.findViewById(R.id.reviewFuncComment)
    val mReviewFuncMainContentDelete:TextView = view.findViewById(R.id.reviewFuncMainContentDelete)
    val mReviewHeaderContainer: LinearLayout = view.findViewById(R.id.reviewHeaderContainer)
    /**
     * Typed only as View, so a widget of any kind at this id is accepted.
     */
    val mReviewBottomStub: View = view.findViewById(R.id.reviewBottomStub)
}
