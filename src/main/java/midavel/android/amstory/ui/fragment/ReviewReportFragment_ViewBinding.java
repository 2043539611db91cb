/*
 * Binds ReviewReportFragment's five reason TextViews and its publish button to the views with
 * matching ids in source, and unbind sets those six fields back to null. No listeners are attached
 * here, because the fragment wires its own click handling in initData once these fields are
 * filled.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReviewReportFragment_ViewBinding implements Unbinder {
  private ReviewReportFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view is not a TextView, so a layout
   * without any of these six ids cannot be bound.
   */
  @UiThread
  public ReviewReportFragment_ViewBinding(ReviewReportFragment target, View source) {
    this.target = target;

    target.mReportReason1 = Utils.findRequiredViewAsType(source, R.id.reportReason1, "field 'mReportReason1'", TextView.class);
    target.mReportReason2 = Utils.findRequiredViewAsType(source, R.id.reportReason2, "field 'mReportReason2'", TextView.class);
    target.mReportReason3 = Utils.findRequiredViewAsType(source, R.id.reportReason3, "field 'mReportReason3'", TextView.class);
    target.mReportReason4 = Utils.findRequiredViewAsType(source, R.id.reportReason4, "field 'mReportReason4'", TextView.class);
    target.mReportReason5 = Utils.findRequiredViewAsType(source, R.id.reportReason5, "field 'mReportReason5'", TextView.class);
    target.mFuncPublish = Utils.findRequiredViewAsType(source, R.id.func_publish, "field 'mFuncPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling it makes a second unbind throw IllegalStateException instead
    // of clearing the fields twice.
    ReviewReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportReason1 = null;
    target.mReportReason2 = null;
    target.mReportReason3 = null;
    target.mReportReason4 = null;
    target.mReportReason5 = null;
    target.mFuncPublish = null;
  }
}
