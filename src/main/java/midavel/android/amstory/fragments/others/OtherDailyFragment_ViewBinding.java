/*
 * Binds the fragment's content layout from the inflated view and clears it again on unbind; the
 * constructor must run before the fragment touches mContent.
 */
package midavel.android.amstory.fragments.others;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OtherDailyFragment_ViewBinding implements Unbinder {
  private OtherDailyFragment target;

  @UiThread
  public OtherDailyFragment_ViewBinding(OtherDailyFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherDailyFragment target = this.target;
    // A second unbind is rejected, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
