/*
 * Binds the tab and pager of the story-extension container: the TabLayout with id tab and the
 * ViewPager with id content. Binding fails if either view is missing or of another type. unbind
 * clears both fields and the target reference, and a second unbind throws IllegalStateException.
 */
package midavel.android.amstory.ui.fragment.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.R;

public class SearchStoryAmbitusContainerFragment_ViewBinding implements Unbinder {
  private SearchStoryAmbitusContainerFragment target;

  @UiThread
  public SearchStoryAmbitusContainerFragment_ViewBinding(SearchStoryAmbitusContainerFragment target,
      View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.tab, "field 'tab'", TabLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStoryAmbitusContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.content = null;
  }
}
