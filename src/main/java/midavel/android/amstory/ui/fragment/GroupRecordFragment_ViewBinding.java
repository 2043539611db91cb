/*
 * Binds five view fields of GroupRecordFragment to views found under a given root, and nulls them
 * again on unbind. Only the root-taking constructor exists, so the caller must pass the fragment's
 * inflated view as source. No click listeners are attached by this class.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupRecordFragment_ViewBinding implements Unbinder {
  private GroupRecordFragment target;

  @UiThread
  public GroupRecordFragment_ViewBinding(GroupRecordFragment target, View source) {
    this.target = target;

    // Every lookup throws if its id is absent or the view has a different type, so the source
    // layout must contain all five views.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", XRecyclerView.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'mHintText'", TextView.class);
    target.mHintFunction = Utils.findRequiredViewAsType(source, R.id.hintFunction, "field 'mHintFunction'", TextView.class);
    target.mHintContainer = Utils.findRequiredViewAsType(source, R.id.hintContainer, "field 'mHintContainer'", RelativeLayout.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, R.id.func_next, "field 'mFuncNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupRecordFragment target = this.target;
    // Because target is cleared on the first call, any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mHintText = null;
    target.mHintFunction = null;
    target.mHintContainer = null;
    target.mFuncNext = null;
  }
}
