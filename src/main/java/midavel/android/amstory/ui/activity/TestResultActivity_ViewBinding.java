/*
 * Binds TestResultActivity's description text and RecyclerView from a view tree into its fields,
 * and unbind clears them. The activity-only constructor searches the decor view, so the content
 * view must be set first. A missing or mistyped view throws during binding, and a second unbind
 * throws.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of TestResultActivity by id; unbind() releases them.
 */
public class TestResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind.
   */
  private TestResultActivity target;

  @UiThread
  public TestResultActivity_ViewBinding(TestResultActivity target) {
    // Roots the lookup at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestResultActivity_ViewBinding(TestResultActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if desc or recyclerView is absent or of another type.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestResultActivity target = this.target;
    // Prevents a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mRecyclerView = null;
  }
}
