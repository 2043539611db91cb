/*
 * Holds a work review row with the author header, avatar and follow status, time, main text,
 * sub-content, comment container, like, comment and delete actions, and a bottom spacer. It
 * extends BaseHolder directly and shares no fields with the story review holders, so its binding
 * stands on its own. Here reviewCommentContainer is a LinearLayout, not the RelativeLayout of the
 * story holders, so each layout must use the matching type.
 */
package midavel.android.amstory.holder.review;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkReviewHolder extends BaseHolder {
    @BindView(R.id.reviewHeaderContainer)
    public LinearLayout mReviewHeaderContainer;
    @BindView(R.id.reviewAvatar)
    public CircleImageView mReviewAvatar;
    @BindView(R.id.reviewFollowStatus)
    public ImageView mReviewFollowStatus;
    @BindView(R.id.reviewUserNameMix)
    public TextView mReviewUserNameMix;
    @BindView(R.id.reviewBabyInfoMix)
    public TextView mReviewBabyInfoMix;
    @BindView(R.id.reviewTime)
    public TextView mReviewTime;

    @BindView(R.id.reviewMainContent)
    public TextView mReviewMainContent;
    @BindView(R.id.reviewSubContent)
    public LinearLayout mReviewSubContent;
    @BindView(R.id.reviewCommentContainer)
    public LinearLayout mReviewCommentContainer;
    @BindView(R.id.reviewFuncLike)
    public TextView mReviewFuncLike;
    @BindView(R.id.reviewFuncComment)
    public TextView mReviewFuncComment;
    @BindView(R.id.reviewFuncMainContentDelete)
    public TextView mReviewFuncMainContentDelete;
    @BindView(R.id.reviewBottomStub)
    public View mReviewBottomStub;
    /**
     * Only the parent-and-layout-id form is offered; there is no constructor taking a ready item
     * view.
     */
    public WorkReviewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }
}
