/*
 * Connects the fragment's mContent field to the view with id content when it is built, and sets
 * the field back to null on unbind. A second unbind throws IllegalStateException.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class WorkReviewFragment_ViewBinding implements Unbinder {
  private WorkReviewFragment target;

  @UiThread
  public WorkReviewFragment_ViewBinding(WorkReviewFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the view with this id is missing or has a different type.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind throw.
    this.target = null;

    target.mContent = null;
  }
}
