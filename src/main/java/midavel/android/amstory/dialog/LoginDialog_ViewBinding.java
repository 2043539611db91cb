/*
 * Fills LoginDialog's weChatLl, phoneLl and agreementTv fields from a view by id, requiring each
 * to exist with the expected type. unbind sets them to null. The instance holds its target until
 * unbind, and calling unbind a second time throws IllegalStateException.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginDialog_ViewBinding implements Unbinder {
  private LoginDialog target;

  @UiThread
  public LoginDialog_ViewBinding(LoginDialog target, View source) {
    this.target = target;

    target.weChatLl = Utils.findRequiredViewAsType(source, R.id.weChatLl, "field 'weChatLl'", RelativeLayout.class);
    target.phoneLl = Utils.findRequiredViewAsType(source, R.id.phoneLl, "field 'phoneLl'", RelativeLayout.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreementTv, "field 'agreementTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weChatLl = null;
    target.phoneLl = null;
    target.agreementTv = null;
  }
}
