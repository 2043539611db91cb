/*
 * Finds the required content view by id, casts it to XRecyclerContentLayout and stores it in the
 * fragment's field, then clears that field again when unbind() runs.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FoundContentHotFragment_ViewBinding implements Unbinder {
  private FoundContentHotFragment target;

  @UiThread
  public FoundContentHotFragment_ViewBinding(FoundContentHotFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundContentHotFragment target = this.target;
    // The target field is nulled below, so calling unbind() a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
