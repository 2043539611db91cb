/*
 * Holds direct references to the views of a read-plan review row, looked up once when the holder
 * is created so that later binding only touches fields. The ids match those of
 * PlaylistReviewHolder, except that no bottom stub is looked up here, so this holder can wrap a
 * layout that omits it.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView

class ReadPlanReviewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mReviewAvatar: CircleImageView = view.findViewById(R.id.reviewAvatar)
    val mReviewFollowStatus: ImageView = view.findViewById(R.id.reviewFollowStatus)
    val mReviewUserNameMix: TextView = view.findViewById(R.id.reviewUserNameMix)
    val mReviewBabyInfoMix: TextView = view.findViewById(R.id.reviewBabyInfoMix)
    val mReviewTime: TextView = view.findViewById(R.id.reviewTime)
    val mReviewMainContent: TextView = view.findViewById(R.id.reviewMainContent)
    /**
     * Declared as LinearLayout, so a different widget at this id fails with a cast error when the
     * holder is built.
     */
    val mReviewSubContent: LinearLayout = view.findViewById(R.id.reviewSubContent)
    val mReviewCommentContainer: LinearLayout = view.findViewById(R.id.reviewCommentContainer)
    val mReviewFuncLike: TextView = view.findViewById(R.id.reviewFuncLike)
    val mReviewFuncComment: TextView = view.findViewById(R.id.reviewFuncComment)
    val mReviewFuncMainContentDelete: TextView = view.findViewById(R.id.reviewFuncMainContentDelete)
    val mReviewHeaderContainer: LinearLayout = view.findViewById(R.id.reviewHeaderContainer)
}
