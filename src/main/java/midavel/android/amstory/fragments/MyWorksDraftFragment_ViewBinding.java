/*
 * Binds MyWorksDraftFragment's mContent to the XRecyclerContentLayout with id content in the
 * inflated view, and sets it back to null on unbind.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWorksDraftFragment_ViewBinding implements Unbinder {
  private MyWorksDraftFragment target;

  @UiThread
  public MyWorksDraftFragment_ViewBinding(MyWorksDraftFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksDraftFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
