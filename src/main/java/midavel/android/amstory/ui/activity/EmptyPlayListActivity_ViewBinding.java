/*
 * Binds EmptyPlayListActivity's read button and background view by id under a root view, and nulls
 * them on unbind.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmptyPlayListActivity_ViewBinding implements Unbinder {
  private EmptyPlayListActivity target;

  @UiThread
  public EmptyPlayListActivity_ViewBinding(EmptyPlayListActivity target) {
    // The decor view makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmptyPlayListActivity_ViewBinding(EmptyPlayListActivity target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or has the wrong view type.
    target.mFuncRead = Utils.findRequiredViewAsType(source, R.id.func_read, "field 'mFuncRead'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyPlayListActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncRead = null;
    target.mBackground = null;
  }
}
