/*
 * Assigns the join text and the close image of PotentialCustomerActivity from its layout,
 * searching the window's decor view unless another source view is given. unbind clears both fields
 * and releases the target; calling it twice throws IllegalStateException.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

    // A missing id or a view of the wrong type makes binding throw here, not at first use.
    target.mFuncJoin = Utils.findRequiredViewAsType(source, R.id.funcJoin, "field 'mFuncJoin'", TextView.class);
    target.mFuncClose = Utils.findRequiredViewAsType(source, R.id.funcClose, "field 'mFuncClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PotentialCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncJoin = null;
    target.mFuncClose = null;
  }
}
