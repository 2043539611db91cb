/*
 * Holds a shorter review row: the review text with its delete and expand actions, a picture
 * container, story cover and introduction, rating, comment container and an audio block. The audio
 * block includes a ConstraintLayout Group, which sets visibility for the views it references. The
 * fields are filled by StoryReviewSimplerHolder_ViewBinding.
 */
package midavel.android.amstory.holder.review;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryReviewSimplerHolder extends BaseHolder {
    @BindView(R.id.reviewPicContainer)
    public FlexboxLayout mReviewPicContainer;
    @BindView(R.id.reviewMainContent)
    public TextView mReviewMainContent;
    @BindView(R.id.reviewFuncMainContentDelete)
    public TextView mReviewFuncMainContentDelete;
    @BindView(R.id.reviewFuncMainContentExpand)
    public TextView mReviewFuncMainContentExpand;
    /**
     * May be missing from the layout; the field is then null.
     */
    @Nullable
    @BindView(R.id.reviewStoryCover)
    public CircleImageView mReviewStoryCover;
    @BindView(R.id.reviewStoryIntroduction)
    public TextView mReviewStoryIntroduction;
    @BindView(R.id.reviewRating)
    public RatingBar mReviewRating;

    @Nullable
    @BindView(R.id.reviewStoryInfoContainer)
    public RelativeLayout mReviewStoryInfoContainer;
    @BindView(R.id.reviewCommentContainer)
    public RelativeLayout mReviewCommentContainer;


    public StoryReviewSimplerHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    /**
     * Declared after the constructor but bound the same way; field position has no effect on
     * binding.
     */
    @BindView(R.id.reviewAudioShape)
    public View reviewAudioShape;
    @BindView(R.id.reviewAudioIcon)
    public ImageView reviewAudioIcon;
    @BindView(R.id.reviewAudioTime)
    public TextView reviewAudioTime;
    @BindView(R.id.reviewAudioInfo)
    public Group reviewAudioInfo;

    public StoryReviewSimplerHolder(View view) {
        super(view);
    }
}
