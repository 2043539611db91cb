/*
 * Fills and clears the views of WorkReviewHolder. The constructor looks up thirteen views in the
 * source view and assigns them to the holder. unbind drops its reference to the holder, then sets
 * each field back to null. The lookup order differs from the field order but has no effect, since
 * each lookup is independent.
 */
package midavel.android.amstory.holder.review;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkReviewHolder_ViewBinding implements Unbinder {
  private WorkReviewHolder target;

  @UiThread
  public WorkReviewHolder_ViewBinding(WorkReviewHolder target, View source) {
    // Kept so unbind can reach the same holder later; null here marks the binding as cleared.
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing or the
    // view has the wrong type, so a bad layout fails at bind time instead of leaving a null field.
    target.mReviewAvatar = Utils.findRequiredViewAsType(source, R.id.reviewAvatar, "field 'mReviewAvatar'", CircleImageView.class);
    target.mReviewFollowStatus = Utils.findRequiredViewAsType(source, R.id.reviewFollowStatus, "field 'mReviewFollowStatus'", ImageView.class);
    target.mReviewUserNameMix = Utils.findRequiredViewAsType(source, R.id.reviewUserNameMix, "field 'mReviewUserNameMix'", TextView.class);
    target.mReviewBabyInfoMix = Utils.findRequiredViewAsType(source, R.id.reviewBabyInfoMix, "field 'mReviewBabyInfoMix'", TextView.class);
    target.mReviewTime = Utils.findRequiredViewAsType(source, R.id.reviewTime, "field 'mReviewTime'", TextView.class);
    target.mReviewMainContent = Utils.findRequiredViewAsType(source, R.id.reviewMainContent, "field 'mReviewMainContent'", TextView.class);
    target.mReviewSubContent = Utils.findRequiredViewAsType(source, R.id.reviewSubContent, "field 'mReviewSubContent'", LinearLayout.class);
    // Cast to LinearLayout, so a layout that gives reviewCommentContainer another type fails here.
    target.mReviewCommentContainer = Utils.findRequiredViewAsType(source, R.id.reviewCommentContainer, "field 'mReviewCommentContainer'", LinearLayout.class);
    target.mReviewFuncLike = Utils.findRequiredViewAsType(source, R.id.reviewFuncLike, "field 'mReviewFuncLike'", TextView.class);
    target.mReviewFuncComment = Utils.findRequiredViewAsType(source, R.id.reviewFuncComment, "field 'mReviewFuncComment'", TextView.class);
    target.mReviewFuncMainContentDelete = Utils.findRequiredViewAsType(source, R.id.reviewFuncMainContentDelete, "field 'mReviewFuncMainContentDelete'", TextView.class);
    target.mReviewHeaderContainer = Utils.findRequiredViewAsType(source, R.id.reviewHeaderContainer, "field 'mReviewHeaderContainer'", LinearLayout.class);
    // Taken as a plain View with no cast.
    target.mReviewBottomStub = Utils.findRequiredView(source, R.id.reviewBottomStub, "field 'mReviewBottomStub'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkReviewHolder target = this.target;
    // Clearing twice throws, so each binding supports a single unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the holder's references to these views.
    target.mReviewAvatar = null;
    target.mReviewFollowStatus = null;
    target.mReviewUserNameMix = null;
    target.mReviewBabyInfoMix = null;
    target.mReviewTime = null;
    target.mReviewMainContent = null;
    target.mReviewSubContent = null;
    target.mReviewCommentContainer = null;
    target.mReviewFuncLike = null;
    target.mReviewFuncComment = null;
    target.mReviewFuncMainContentDelete = null;
    target.mReviewHeaderContainer = null;
    target.mReviewBottomStub = null;
  }
}
