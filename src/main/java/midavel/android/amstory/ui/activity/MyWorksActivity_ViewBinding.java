/*
 * Binds MyWorksActivity's title bar from a view tree into its field, and unbind clears it. Binding
 * throws if the title view is absent or not a TitleBar, and unbind throws if called twice.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of MyWorksActivity by id; unbind() releases them.
 */
public class MyWorksActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind.
   */
  private MyWorksActivity target;

  @UiThread
  public MyWorksActivity_ViewBinding(MyWorksActivity target) {
    // Uses the decor view, so the layout must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorksActivity_ViewBinding(MyWorksActivity target, View source) {
    this.target = target;

    // Throws if R.id.title is missing or not a TitleBar.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksActivity target = this.target;
    // Second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
