/*
 * Finds the content layout in the inflated view and stores it in the fragment's field, failing if
 * the view is not there. unbind clears that field and can succeed only once.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryListenContentFragment_ViewBinding implements Unbinder {
  private StoryListenContentFragment target;

  @UiThread
  public StoryListenContentFragment_ViewBinding(StoryListenContentFragment target, View source) {
    this.target = target;

    target.mStoryListenContent = Utils.findRequiredViewAsType(source, R.id.story_listen_content, "field 'mStoryListenContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryListenContentFragment target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryListenContent = null;
  }
}
