/*
 * Binds StoryWorksActivity's title bar and refreshable content list from a view tree into its
 * fields, and unbind clears them. The activity-only constructor searches the decor view, so the
 * layout must be inflated first. A missing or mistyped view throws during binding, and a second
 * unbind throws.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of StoryWorksActivity by id; unbind() releases them.
 */
public class StoryWorksActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, then null.
   */
  private StoryWorksActivity target;

  @UiThread
  public StoryWorksActivity_ViewBinding(StoryWorksActivity target) {
    // Uses the window's decor view as root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryWorksActivity_ViewBinding(StoryWorksActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or of another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryWorksActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecycler = null;
  }
}
