/*
 * Assigns the rating bar and the two text buttons of StoryFeedbackView from a source view by id,
 * and nulls them again on unbind.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryFeedbackView_ViewBinding implements Unbinder {
  private StoryFeedbackView target;

  @UiThread
  public StoryFeedbackView_ViewBinding(StoryFeedbackView target, View source) {
    this.target = target;

    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFeedbackView target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
