/*
 * Binds the four views that StorySetActivity marks with BindView by looking each one up by id in a
 * root view, and clears them again on unbind.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StorySetActivity_ViewBinding implements Unbinder {
  private StorySetActivity target;

  @UiThread
  public StorySetActivity_ViewBinding(StorySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorySetActivity_ViewBinding(StorySetActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.mPicHead = Utils.findRequiredViewAsType(source, R.id.pic_head, "field 'mPicHead'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mListCount = Utils.findRequiredViewAsType(source, R.id.list_count, "field 'mListCount'", TextView.class);
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mListContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorySetActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicHead = null;
    target.mTitle = null;
    target.mListCount = null;
    target.mListContent = null;
  }
}
