/*
 * Connects GroupRecordInfoFragment's five view fields to the views with matching ids in a given
 * root view and clears them on unbind. Utils.findRequiredViewAsType fails when a view is missing
 * or has another type, so the layout must contain all five ids.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupRecordInfoFragment_ViewBinding implements Unbinder {
  private GroupRecordInfoFragment target;

  @UiThread
  public GroupRecordInfoFragment_ViewBinding(GroupRecordInfoFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", XRecyclerView.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'mHintText'", TextView.class);
    target.mHintFunction = Utils.findRequiredViewAsType(source, R.id.hintFunction, "field 'mHintFunction'", TextView.class);
    target.mHintContainer = Utils.findRequiredViewAsType(source, R.id.hintContainer, "field 'mHintContainer'", RelativeLayout.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, R.id.func_next, "field 'mFuncNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupRecordInfoFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again; the fields are
    // then nulled so the fragment no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mHintText = null;
    target.mHintFunction = null;
    target.mHintContainer = null;
    target.mFuncNext = null;
  }
}
