/*
 * Looks up the reading screen's upload view and fragment container from its layout, assigns them
 * to the activity's fields, and nulls them again on unbind.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BabyReadActivity_ViewBinding implements Unbinder {
  private BabyReadActivity target;

  @UiThread
  public BabyReadActivity_ViewBinding(BabyReadActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyReadActivity_ViewBinding(BabyReadActivity target, View source) {
    this.target = target;

    target.updateView =
        Utils.findRequiredViewAsType(source, R.id.updateView, "field 'updateView'", FrameLayout.class);
    target.frameLayout =
        Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyReadActivity target = this.target;
    // The first call clears target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateView = null;
    target.frameLayout = null;
  }
}
