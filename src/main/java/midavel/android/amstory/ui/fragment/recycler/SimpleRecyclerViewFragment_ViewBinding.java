/*
 * Binds the fragment's mContent to the view with id content, failing if that view is missing or is
 * not an XRecyclerContentLayout. unbind clears the field and the target reference, and a second
 * unbind throws IllegalStateException.
 */
package midavel.android.amstory.ui.fragment.recycler;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class SimpleRecyclerViewFragment_ViewBinding implements Unbinder {
  private SimpleRecyclerViewFragment target;

  @UiThread
  public SimpleRecyclerViewFragment_ViewBinding(SimpleRecyclerViewFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleRecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
