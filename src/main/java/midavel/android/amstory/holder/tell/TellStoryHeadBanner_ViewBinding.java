/*
 * Fills the banner holder's ViewPager field from source and releases it on unbind; each instance
 * keeps its holder only until the first unbind.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TellStoryHeadBanner_ViewBinding implements Unbinder {
  private TellStoryHeadBanner target;

  @UiThread
  public TellStoryHeadBanner_ViewBinding(TellStoryHeadBanner target, View source) {
    this.target = target;

    // Throws if the id is missing or the found view is not a ViewPager.
    target.mTellStoryDiscoverContent = Utils.findRequiredViewAsType(source, R.id.tell_story_discover_content, "field 'mTellStoryDiscoverContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TellStoryHeadBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first makes any later unbind throw.
    this.target = null;

    target.mTellStoryDiscoverContent = null;
  }
}
