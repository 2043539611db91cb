/*
 * Connects FoundFragment's three view fields to the views with matching ids in a given root view
 * and clears them again on unbind. Utils.findRequiredViewAsType fails when a view is missing or
 * has another type.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  @UiThread
  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    this.target = target;

    target.mFoundTab = Utils.findRequiredViewAsType(source, R.id.found_tab, "field 'mFoundTab'", TabLayout.class);
    target.mFuncPlayerStatus = Utils.findRequiredViewAsType(source, R.id.func_player_status, "field 'mFuncPlayerStatus'", ImageView.class);
    target.mFoundContent = Utils.findRequiredViewAsType(source, R.id.found_content, "field 'mFoundContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFoundTab = null;
    target.mFuncPlayerStatus = null;
    target.mFoundContent = null;
  }
}
