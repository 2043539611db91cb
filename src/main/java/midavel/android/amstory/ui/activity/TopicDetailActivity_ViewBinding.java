/*
 * Binds TopicDetailActivity's HeaderGridView and titleLl LinearLayout from a view tree into its
 * fields, and unbind clears them. The activity-only constructor searches the decor view, so the
 * layout must already be inflated. A missing or mistyped view throws while binding, and unbind
 * works once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.HeaderGridView;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of TopicDetailActivity by id; unbind() releases them.
 */
public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind.
   */
  private TopicDetailActivity target;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Delegates with the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the type differs.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", HeaderGridView.class);
    target.titleLl = Utils.findRequiredViewAsType(source, R.id.titleLl, "field 'titleLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.titleLl = null;
  }
}
