/*
 * Binds four views of a SearchContainerFragment from a root view: a TitleBar, a plain shadow View,
 * a MagicIndicator tab strip and a ViewPager. unbind() clears them once, and a second call throws.
 * A missing id, or a typed view of the wrong class, throws at construction.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchContainerFragment_ViewBinding implements Unbinder {
  private SearchContainerFragment target;

  @UiThread
  public SearchContainerFragment_ViewBinding(SearchContainerFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TitleBar.class);
    // findRequiredView does no cast, so any View type with this id will do.
    target.mShadow = Utils.findRequiredView(source, midavel.android.amstory.R.id.shadow, "field 'mShadow'");
    target.mTab = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.tab, "field 'mTab'", MagicIndicator.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes a repeated unbind() fail at the check
    // above.
    this.target = null;

    target.mTitle = null;
    target.mShadow = null;
    target.mTab = null;
    target.mContent = null;
  }
}
