/*
 * Holds the full review row. On top of what the parent binds, it adds the author header, like and
 * comment actions, the sub-comment area and the bottom spacer. ButterKnife picks the binding class
 * by the holder's runtime class, so the parent's views are looked up first and this class's fields
 * after. Views marked @Nullable may be absent from the layout and then stay null, so callers check
 * them before use. Every other view must be present.
 */
package midavel.android.amstory.holder.review;

import midavel.android.amstory.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Several views here hide the parent's fields of the same name; the binding fills both.
 */
public class StoryReviewHolder extends StoryReviewSimplerHolder {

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
    @BindView(R.id.reviewFuncMainContentDelete)
    public TextView mReviewFuncMainContentDelete;
    @BindView(R.id.reviewFuncMainContentExpand)
    public TextView mReviewFuncMainContentExpand;
    @BindView(R.id.reviewCommentContainer)
    public RelativeLayout mReviewCommentContainer;
    @BindView(R.id.reviewSubContent)
    public LinearLayout mReviewSubContent;
    @BindView(R.id.reviewFuncLike)
    public TextView mReviewFuncLike;
    @BindView(R.id.reviewFuncComment)
    public TextView mReviewFuncComment;
    @BindView(R.id.reviewPicContainer)
    public FlexboxLayout mReviewPicContainer;
    @BindView(R.id.reviewBottomStub)
    public View mReviewBottomStub;

    /**
     * Optional, as in the parent; a layout without reviewStoryInfoContainer leaves this null
     * rather than failing the bind.
     */
    @Nullable
    @BindView(R.id.reviewStoryInfoContainer)
    public RelativeLayout mReviewStoryInfoContainer;
    @Nullable
    @BindView(R.id.reviewStoryCover)
    public CircleImageView mReviewStoryCover;
    /**
     * Redeclared with the same id and type as the parent's field, so code reading it through a
     * StoryReviewSimplerHolder reference sees the parent's copy, which holds the same view.
     */
    @BindView(R.id.reviewStoryIntroduction)
    public TextView mReviewStoryIntroduction;
    @BindView(R.id.reviewRating)
    public RatingBar mReviewRating;


    /**
     * Bound as a plain View, so any view type with id reviewStub is accepted.
     */
    @BindView(R.id.reviewStub)
    public View mReviewStub;
    @BindView(R.id.reviewHideSubComment)
    public TextView mReviewHideSubComment;

    @BindView(R.id.reviewSubContainer)
    public LinearLayout mReviewSubContainer;

    /**
     * Passes the parent view and layout id straight to the parent constructor; how the row is
     * inflated is left to the parent.
     */
    public StoryReviewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    /**
     * Wraps an existing item view through the parent constructor.
     */
    public StoryReviewHolder(View view) {
        super(view);
    }
}
