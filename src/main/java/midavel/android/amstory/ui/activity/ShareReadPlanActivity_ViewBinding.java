/*
 * Binds ShareReadPlanActivity's five view fields by id from a source view, and unbind sets them
 * back to null.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.LargerSquareImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareReadPlanActivity_ViewBinding implements Unbinder {
  private ShareReadPlanActivity target;

  @UiThread
  public ShareReadPlanActivity_ViewBinding(ShareReadPlanActivity target) {
    // Uses the window decor view as the root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareReadPlanActivity_ViewBinding(ShareReadPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has another type, so the layout must hold all five
    // views.
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", LargerSquareImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mButtonNegative = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'mButtonNegative'", TextView.class);
    target.mButtonPositive = Utils.findRequiredViewAsType(source, R.id.button_positive, "field 'mButtonPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareReadPlanActivity target = this.target;
    // Throws when bindings were already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg = null;
    target.mIcon = null;
    target.mDescription = null;
    target.mButtonNegative = null;
    target.mButtonPositive = null;
  }
}
