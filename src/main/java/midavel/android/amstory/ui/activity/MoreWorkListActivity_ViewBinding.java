/*
 * Binds MoreWorkListActivity's content list, back icon and title text from a view tree into its
 * fields, and unbind clears them. The short constructor passes the window's decor view, so it
 * needs the content view set first. A missing view or wrong type throws during construction, and a
 * second unbind throws too.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of MoreWorkListActivity by id; unbind() releases them.
 */
public class MoreWorkListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards.
   */
  private MoreWorkListActivity target;

  @UiThread
  public MoreWorkListActivity_ViewBinding(MoreWorkListActivity target) {
    // Delegates with the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreWorkListActivity_ViewBinding(MoreWorkListActivity target, View source) {
    this.target = target;

    // The string names the field in the exception raised for a missing or mistyped view.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    target.funcBack = Utils.findRequiredViewAsType(source, R.id.func_back, "field 'funcBack'", ImageView.class);
    target.moreStoryListTitle = Utils.findRequiredViewAsType(source, R.id.moreStoryListTitle, "field 'moreStoryListTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreWorkListActivity target = this.target;
    // Only the first unbind proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.funcBack = null;
    target.moreStoryListTitle = null;
  }
}
