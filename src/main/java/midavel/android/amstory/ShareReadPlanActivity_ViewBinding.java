/*
 * Binds the five view fields of ShareReadPlanActivity by resource id from a source view, and nulls
 * them again on unbind. Butter Knife's findRequiredViewAsType throws if an id is absent or its
 * view has the wrong type.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.LargerSquareImageView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareReadPlanActivity_ViewBinding implements Unbinder {
  private ShareReadPlanActivity target;

  @UiThread
  public ShareReadPlanActivity_ViewBinding(ShareReadPlanActivity target) {
    // With no explicit source, lookups search the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareReadPlanActivity_ViewBinding(ShareReadPlanActivity target, View source) {
    this.target = target;

    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", LargerSquareImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mButtonNegative = Utils.findRequiredViewAsType(source, R.id.buttonNegative, "field 'mButtonNegative'", TextView.class);
    target.mButtonPositive = Utils.findRequiredViewAsType(source, R.id.buttonPositive, "field 'mButtonPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareReadPlanActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before nulling fields keeps any later unbind from reaching the
    // activity.
    this.target = null;

    target.mBg = null;
    target.mIcon = null;
    target.mDescription = null;
    target.mButtonNegative = null;
    target.mButtonPositive = null;
  }
}
