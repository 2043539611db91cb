/*
 * Fills and clears the views of StoryReviewSimplerHolder and serves as the base for the fuller
 * holder's binding. The constructor stores the holder and assigns every field from the given
 * source view; unbind clears them and drops the holder. The target field is typed as this holder.
 * So when a subclass binding calls this constructor, these assignments reach this class's fields
 * even where the subclass redeclares the same names.
 */
package midavel.android.amstory.holder.review;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryReviewSimplerHolder_ViewBinding implements Unbinder {
  private StoryReviewSimplerHolder target;

  @UiThread
  public StoryReviewSimplerHolder_ViewBinding(StoryReviewSimplerHolder target, View source) {
    this.target = target;

    target.mReviewPicContainer = Utils.findRequiredViewAsType(source, R.id.reviewPicContainer, "field 'mReviewPicContainer'", FlexboxLayout.class);
    target.mReviewMainContent = Utils.findRequiredViewAsType(source, R.id.reviewMainContent, "field 'mReviewMainContent'", TextView.class);
    target.mReviewFuncMainContentDelete = Utils.findRequiredViewAsType(source, R.id.reviewFuncMainContentDelete, "field 'mReviewFuncMainContentDelete'", TextView.class);
    target.mReviewFuncMainContentExpand = Utils.findRequiredViewAsType(source, R.id.reviewFuncMainContentExpand, "field 'mReviewFuncMainContentExpand'", TextView.class);
    // The cover and the story info container are looked up optionally, so layouts without them
    // still bind and leave these fields null.
    target.mReviewStoryCover = Utils.findOptionalViewAsType(source, R.id.reviewStoryCover, "field 'mReviewStoryCover'", CircleImageView.class);
    target.mReviewStoryIntroduction = Utils.findRequiredViewAsType(source, R.id.reviewStoryIntroduction, "field 'mReviewStoryIntroduction'", TextView.class);
    target.mReviewRating = Utils.findRequiredViewAsType(source, R.id.reviewRating, "field 'mReviewRating'", RatingBar.class);
    target.mReviewStoryInfoContainer = Utils.findOptionalViewAsType(source, R.id.reviewStoryInfoContainer, "field 'mReviewStoryInfoContainer'", RelativeLayout.class);
    target.mReviewCommentContainer = Utils.findRequiredViewAsType(source, R.id.reviewCommentContainer, "field 'mReviewCommentContainer'", RelativeLayout.class);
    // Taken as a plain View, so the shape view needs only the id, not a particular type.
    target.reviewAudioShape = Utils.findRequiredView(source, R.id.reviewAudioShape, "field 'reviewAudioShape'");
    target.reviewAudioIcon = Utils.findRequiredViewAsType(source, R.id.reviewAudioIcon, "field 'reviewAudioIcon'", ImageView.class);
    target.reviewAudioTime = Utils.findRequiredViewAsType(source, R.id.reviewAudioTime, "field 'reviewAudioTime'", TextView.class);
    // Must be a ConstraintLayout Group; a view of another type with this id makes the bind throw.
    target.reviewAudioInfo = Utils.findRequiredViewAsType(source, R.id.reviewAudioInfo, "field 'reviewAudioInfo'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryReviewSimplerHolder target = this.target;
    // Throws on a second call, so a binding is unbound once; subclass bindings reach this through
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewPicContainer = null;
    target.mReviewMainContent = null;
    target.mReviewFuncMainContentDelete = null;
    target.mReviewFuncMainContentExpand = null;
    target.mReviewStoryCover = null;
    target.mReviewStoryIntroduction = null;
    target.mReviewRating = null;
    target.mReviewStoryInfoContainer = null;
    target.mReviewCommentContainer = null;
    target.reviewAudioShape = null;
    target.reviewAudioIcon = null;
    target.reviewAudioTime = null;
    target.reviewAudioInfo = null;
  }
}
