/*
 * Binds HotUserListFragment's mContent field to the content view in the inflated layout, and
 * clears that field again on unbind.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class HotUserListFragment_ViewBinding implements Unbinder {
  private HotUserListFragment target;

  @UiThread
  public HotUserListFragment_ViewBinding(HotUserListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not an
    // XRecyclerContentLayout.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotUserListFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
