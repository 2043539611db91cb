/*
 * Binds BabyListenActivity's frame layout and record image view through the app's R ids. unbind
 * clears both fields. A missing view, or one of the wrong type, makes the constructor throw. A
 * second unbind call throws IllegalStateException, because target is nulled on the first.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BabyListenActivity_ViewBinding implements Unbinder {
  private BabyListenActivity target;

  @UiThread
  public BabyListenActivity_ViewBinding(BabyListenActivity target) {
    // Delegates with the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyListenActivity_ViewBinding(BabyListenActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // The field name differs from the id: recordFuncRecord is looked up under record_func_record.
    target.recordFuncRecord = Utils.findRequiredViewAsType(source, R.id.record_func_record, "field 'recordFuncRecord'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyListenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.recordFuncRecord = null;
  }
}
