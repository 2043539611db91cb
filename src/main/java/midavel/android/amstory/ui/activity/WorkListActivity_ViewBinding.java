/*
 * Binds WorkListActivity's title bar from a view tree into its field, and unbind clears it.
 * Binding throws if the view is missing or not a TitleBar, and a second unbind throws.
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
 * Binds the views of WorkListActivity by id; unbind() releases them.
 */
public class WorkListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound.
   */
  private WorkListActivity target;

  @UiThread
  public WorkListActivity_ViewBinding(WorkListActivity target) {
    // Needs the layout set; searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkListActivity_ViewBinding(WorkListActivity target, View source) {
    this.target = target;

    // The id is read from com.cjj.R; the view found must be a TitleBar.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkListActivity target = this.target;
    // Only one unbind is allowed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
