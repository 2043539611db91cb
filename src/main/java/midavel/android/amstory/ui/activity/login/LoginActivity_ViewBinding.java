/*
 * Binds LoginActivity's weChatLl and phoneLl RelativeLayouts and its agreementTv text view from a
 * view tree into its fields. unbind sets those fields back to null. A missing or mistyped view
 * throws while binding, and unbind can run only once.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the activity only between construction and unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.mWeChatLl = Utils.findRequiredViewAsType(source, R.id.weChatLl, "field 'mWeChatLl'", RelativeLayout.class);
    target.mPhoneLl = Utils.findRequiredViewAsType(source, R.id.phoneLl, "field 'mPhoneLl'", RelativeLayout.class);
    target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.agreementTv, "field 'mAgreementTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A repeated unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeChatLl = null;
    target.mPhoneLl = null;
    target.mAgreementTv = null;
  }
}
