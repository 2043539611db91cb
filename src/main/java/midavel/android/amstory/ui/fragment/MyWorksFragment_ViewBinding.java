/*
 * Connects the tab strip and the pager to the inflated view and releases them later. The
 * constructor sets both fields. unbind nulls the target before clearing, so a second unbind throws
 * instead of clearing twice.
 */
package midavel.android.amstory.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.R;

public class MyWorksFragment_ViewBinding implements Unbinder {
  private MyWorksFragment target;

  @UiThread
  public MyWorksFragment_ViewBinding(MyWorksFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from source.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mContent = null;
  }
}
