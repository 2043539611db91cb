/*
 * Binds MyWorksFragment's mTab and mContent to the TabLayout with id tab and the ViewPager with id
 * content, and sets both back to null on unbind.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWorksFragment_ViewBinding implements Unbinder {
  private MyWorksFragment target;

  @UiThread
  public MyWorksFragment_ViewBinding(MyWorksFragment target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mContent = null;
  }
}
