/*
 * Ties a PotentialCustomerActivity's join text and close icon to views found under a root view,
 * which is the activity window's decor view by default. unbind clears both again. A view that is
 * missing or of the wrong type makes the lookup throw.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PotentialCustomerActivity_ViewBinding implements Unbinder {
  private PotentialCustomerActivity target;

  @UiThread
  public PotentialCustomerActivity_ViewBinding(PotentialCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PotentialCustomerActivity_ViewBinding(PotentialCustomerActivity target, View source) {
    this.target = target;

    target.mFuncJoin = Utils.findRequiredViewAsType(source, R.id.funcJoin, "field 'mFuncJoin'", TextView.class);
    target.mFuncClose = Utils.findRequiredViewAsType(source, R.id.funcClose, "field 'mFuncClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PotentialCustomerActivity target = this.target;
    // Because target was cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncJoin = null;
    target.mFuncClose = null;
  }
}
