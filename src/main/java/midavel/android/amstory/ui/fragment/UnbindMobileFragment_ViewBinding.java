/*
 * Binds the mobile-number and feedback text views of an UnbindMobileFragment by id and releases
 * them in unbind. The binding is built first and then unbound exactly once.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UnbindMobileFragment_ViewBinding implements Unbinder {
  private UnbindMobileFragment target;

  @UiThread
  public UnbindMobileFragment_ViewBinding(UnbindMobileFragment target, View source) {
    this.target = target;

    // Throws if the id is absent under source or is not a TextView. The message names the field.
    target.mUserInfoMobile = Utils.findRequiredViewAsType(source, R.id.user_info_mobile, "field 'mUserInfoMobile'", TextView.class);
    target.mFuncFeedback = Utils.findRequiredViewAsType(source, R.id.func_feedback, "field 'mFuncFeedback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnbindMobileFragment target = this.target;
    // Stops a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInfoMobile = null;
    target.mFuncFeedback = null;
  }
}
