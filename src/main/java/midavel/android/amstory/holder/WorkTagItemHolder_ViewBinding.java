/*
 * Looks up the four views of a WorkTagItemHolder by id, stores them in its public fields, and
 * clears them again on unbind. The constructor expects the inflated row as source and runs on the
 * UI thread. Unbind may succeed only once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WorkTagItemHolder_ViewBinding implements Unbinder {
  private WorkTagItemHolder target;

  @UiThread
  public WorkTagItemHolder_ViewBinding(WorkTagItemHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent or
    // the view is not of the given class. A layout mismatch therefore shows up at bind time rather
    // than as a later null field.
    target.workTagCover = Utils.findRequiredViewAsType(source, R.id.workTagCover, "field 'workTagCover'", ImageView.class);
    target.workCoverContainer = Utils.findRequiredViewAsType(source, R.id.workCoverContainer, "field 'workCoverContainer'", CardView.class);
    target.workTagTitle = Utils.findRequiredViewAsType(source, R.id.workTagTitle, "field 'workTagTitle'", TextView.class);
    target.workTagStoryCount = Utils.findRequiredViewAsType(source, R.id.workTagStoryCount, "field 'workTagStoryCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTagItemHolder target = this.target;
    // A second unbind finds target already null and throws. The reference is dropped before the
    // fields are nulled, so a later call always fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workTagCover = null;
    target.workCoverContainer = null;
    target.workTagTitle = null;
    target.workTagStoryCount = null;
  }
}
