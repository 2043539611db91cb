/*
 * Fills and clears the views of StoryReviewHolder. The constructor first runs the parent binding,
 * which sets the fields declared on the parent. It then looks up every view the subclass declares
 * and assigns it to the subclass field. unbind clears the subclass fields before handing over to
 * the parent's unbind, so both layers end up null. Each layer keeps its own target reference and
 * checks separately whether it was already cleared.
 */
package midavel.android.amstory.holder.review;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryReviewHolder_ViewBinding extends StoryReviewSimplerHolder_ViewBinding {
  private StoryReviewHolder target;

  @UiThread
  public StoryReviewHolder_ViewBinding(StoryReviewHolder target, View source) {
    // Must come first: the parent constructor sets its own target and the fields declared on
    // StoryReviewSimplerHolder, including the audio views this class does not touch.
    super(target, source);

    // Kept in a field typed as the subclass so unbind can reach the subclass fields, which the
    // parent's target reference cannot see.
    this.target = target;

    // A required lookup throws an IllegalStateException naming the field when the id is missing or
    // the view has another type, so a layout used with this holder must carry all these ids.
    target.mReviewHeaderContainer = Utils.findRequiredViewAsType(source, R.id.reviewHeaderContainer, "field 'mReviewHeaderContainer'", LinearLayout.class);
    target.mReviewAvatar = Utils.findRequiredViewAsType(source, R.id.reviewAvatar, "field 'mReviewAvatar'", CircleImageView.class);
    target.mReviewFollowStatus = Utils.findRequiredViewAsType(source, R.id.reviewFollowStatus, "field 'mReviewFollowStatus'", ImageView.class);
    target.mReviewUserNameMix = Utils.findRequiredViewAsType(source, R.id.reviewUserNameMix, "field 'mReviewUserNameMix'", TextView.class);
    target.mReviewBabyInfoMix = Utils.findRequiredViewAsType(source, R.id.reviewBabyInfoMix, "field 'mReviewBabyInfoMix'", TextView.class);
    target.mReviewRating = Utils.findRequiredViewAsType(source, R.id.reviewRating, "field 'mReviewRating'", RatingBar.class);
    target.mReviewTime = Utils.findRequiredViewAsType(source, R.id.reviewTime, "field 'mReviewTime'", TextView.class);
    target.mReviewMainContent = Utils.findRequiredViewAsType(source, R.id.reviewMainContent, "field 'mReviewMainContent'", TextView.class);
    target.mReviewFuncMainContentDelete = Utils.findRequiredViewAsType(source, R.id.reviewFuncMainContentDelete, "field 'mReviewFuncMainContentDelete'", TextView.class);
    target.mReviewFuncMainContentExpand = Utils.findRequiredViewAsType(source, R.id.reviewFuncMainContentExpand, "field 'mReviewFuncMainContentExpand'", TextView.class);
    target.mReviewCommentContainer = Utils.findRequiredViewAsType(source, R.id.reviewCommentContainer, "field 'mReviewCommentContainer'", RelativeLayout.class);
    // Only a View is needed here, so no cast is made and any widget type passes.
    target.mReviewStub = Utils.findRequiredView(source, R.id.reviewStub, "field 'mReviewStub'");
    target.mReviewHideSubComment = Utils.findRequiredViewAsType(source, R.id.reviewHideSubComment, "field 'mReviewHideSubComment'", TextView.class);
    target.mReviewSubContent = Utils.findRequiredViewAsType(source, R.id.reviewSubContent, "field 'mReviewSubContent'", LinearLayout.class);
    target.mReviewSubContainer = Utils.findRequiredViewAsType(source, R.id.reviewSubContainer, "field 'mReviewSubContainer'", LinearLayout.class);
    target.mReviewFuncLike = Utils.findRequiredViewAsType(source, R.id.reviewFuncLike, "field 'mReviewFuncLike'", TextView.class);
    target.mReviewFuncComment = Utils.findRequiredViewAsType(source, R.id.reviewFuncComment, "field 'mReviewFuncComment'", TextView.class);
    target.mReviewPicContainer = Utils.findRequiredViewAsType(source, R.id.reviewPicContainer, "field 'mReviewPicContainer'", FlexboxLayout.class);
    target.mReviewBottomStub = Utils.findRequiredView(source, R.id.reviewBottomStub, "field 'mReviewBottomStub'");
    target.mReviewStoryIntroduction = Utils.findRequiredViewAsType(source, R.id.reviewStoryIntroduction, "field 'mReviewStoryIntroduction'", TextView.class);
    // Optional lookups return null instead of throwing when the id is absent, matching the
    // @Nullable fields.
    target.mReviewStoryCover = Utils.findOptionalViewAsType(source, R.id.reviewStoryCover, "field 'mReviewStoryCover'", CircleImageView.class);
    target.mReviewStoryInfoContainer = Utils.findOptionalViewAsType(source, R.id.reviewStoryInfoContainer, "field 'mReviewStoryInfoContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoryReviewHolder target = this.target;
    // A second call finds target already null and throws before super.unbind runs, so the parent
    // binding is not cleared twice through this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewHeaderContainer = null;
    target.mReviewAvatar = null;
    target.mReviewFollowStatus = null;
    target.mReviewUserNameMix = null;
    target.mReviewBabyInfoMix = null;
    target.mReviewRating = null;
    target.mReviewTime = null;
    target.mReviewMainContent = null;
    target.mReviewFuncMainContentDelete = null;
    target.mReviewFuncMainContentExpand = null;
    target.mReviewCommentContainer = null;
    target.mReviewStub = null;
    target.mReviewHideSubComment = null;
    target.mReviewSubContent = null;
    target.mReviewSubContainer = null;
    target.mReviewFuncLike = null;
    target.mReviewFuncComment = null;
    target.mReviewPicContainer = null;
    target.mReviewBottomStub = null;
    target.mReviewStoryIntroduction = null;
    target.mReviewStoryCover = null;
    target.mReviewStoryInfoContainer = null;

    // Runs last so the parent clears its own fields after this class's; without it the parent's
    // copies of the shared views would keep their references.
    super.unbind();
  }
}
