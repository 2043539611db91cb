/*
 * Looks up the two FrameLayout views of BabyReadActivity by id and assigns them to its fields, and
 * clears them again on unbind. The single-argument constructor searches from the window's decor
 * view. A lookup that finds no view fails through findRequiredViewAsType.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BabyReadActivity_ViewBinding implements Unbinder {
  private BabyReadActivity target;

  @UiThread
  public BabyReadActivity_ViewBinding(BabyReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyReadActivity_ViewBinding(BabyReadActivity target, View source) {
    this.target = target;

    target.updateView = Utils.findRequiredViewAsType(source, R.id.updateView, "field 'updateView'", FrameLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyReadActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateView = null;
    target.frameLayout = null;
  }
}
