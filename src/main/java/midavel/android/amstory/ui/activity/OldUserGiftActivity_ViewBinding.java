/*
 * Connects two ImageView fields of OldUserGiftActivity, mStub and mFuncClose, to the views with
 * ids stub and funcClose, searching the activity's decor view when no source view is given, and
 * nulls both fields again on unbind.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OldUserGiftActivity_ViewBinding implements Unbinder {
  private OldUserGiftActivity target;

  @UiThread
  public OldUserGiftActivity_ViewBinding(OldUserGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldUserGiftActivity_ViewBinding(OldUserGiftActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not an ImageView.
    target.mStub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'mStub'", ImageView.class);
    target.mFuncClose = Utils.findRequiredViewAsType(source, R.id.funcClose, "field 'mFuncClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldUserGiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of running twice.
    this.target = null;

    target.mStub = null;
    target.mFuncClose = null;
  }
}
