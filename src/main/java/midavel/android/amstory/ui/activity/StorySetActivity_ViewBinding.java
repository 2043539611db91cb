/*
 * Binds StorySetActivity's four view fields from its layout, using the decor view when no root is
 * given, and unbind nulls them. Each lookup throws naming the field when its view is missing or of
 * the wrong type, and unbinding twice throws IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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

    target.mPicHead = Utils.findRequiredViewAsType(source, R.id.pic_head, "field 'mPicHead'", ImageView.class);
    // The title id comes from com.cjj's R class, not the app's, matching the activity's
    // annotation.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TitleBar.class);
    target.mListCount = Utils.findRequiredViewAsType(source, R.id.list_count, "field 'mListCount'", TextView.class);
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mListContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorySetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicHead = null;
    target.mTitle = null;
    target.mListCount = null;
    target.mListContent = null;
  }
}
