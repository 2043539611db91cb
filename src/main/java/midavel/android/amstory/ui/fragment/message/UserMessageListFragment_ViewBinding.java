/*
 * Finds the fragment's content layout within the given view and assigns it to the fragment's
 * field; unbind later nulls both references.
 */
package midavel.android.amstory.ui.fragment.message;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserMessageListFragment_ViewBinding implements Unbinder {
  private UserMessageListFragment target;

  @UiThread
  public UserMessageListFragment_ViewBinding(UserMessageListFragment target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it has another type.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageListFragment target = this.target;
    // Throws on a second unbind, since the first clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
