/*
 * Finds the icon, read button and background frame under a root view, assigns them to the
 * activity's fields and nulls them on unbind. The one-argument constructor uses the window's decor
 * view.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmptyPlayListActivity_ViewBinding implements Unbinder {
  private EmptyPlayListActivity target;

  @UiThread
  public EmptyPlayListActivity_ViewBinding(EmptyPlayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmptyPlayListActivity_ViewBinding(EmptyPlayListActivity target, View source) {
    this.target = target;

    // Lookups throw naming the field when an id is missing or mistyped.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mFuncRead = Utils.findRequiredViewAsType(source, R.id.funcRead, "field 'mFuncRead'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyPlayListActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mFuncRead = null;
    target.mBackground = null;
  }
}
