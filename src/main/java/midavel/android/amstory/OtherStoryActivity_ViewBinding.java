/*
 * Looks up the title bar and the refreshing content list of an OtherStoryActivity inside a source
 * view and stores them in the activity's fields. A missing id or a view of the wrong type throws,
 * and the message names the field. unbind() nulls both fields and may run only once per binding.
 */
package midavel.android.amstory;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of OtherStoryActivity by id; unbind() releases them.
 */
public class OtherStoryActivity_ViewBinding implements Unbinder {
  private OtherStoryActivity target;

  @UiThread
  public OtherStoryActivity_ViewBinding(OtherStoryActivity target) {
    // The one-argument form uses the window's decor view as the source, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherStoryActivity_ViewBinding(OtherStoryActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherStoryActivity target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
  }
}
