/*
 * Connects EffectChooseFragment's title, grid, tab and add-button fields to their views in the
 * layout, and clears them again. The constructor looks up each id in the source view and casts it
 * to its expected type. unbind nulls all four fields after checking it has not already run, so
 * only one unbind per binding succeeds.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class EffectChooseFragment_ViewBinding implements Unbinder {
  private EffectChooseFragment target;

  @UiThread
  public EffectChooseFragment_ViewBinding(EffectChooseFragment target, View source) {
    this.target = target;

    // Each lookup is a required one, so construction fails if the layout lacks any of the four ids
    // or holds a view of a different type.
    target.mBgmTitle = Utils.findRequiredViewAsType(source, R.id.bgm_title, "field 'mBgmTitle'", TextView.class);
    target.mBgmContent = Utils.findRequiredViewAsType(source, R.id.bgm_content, "field 'mBgmContent'", XRecyclerView.class);
    target.mBgmTabs = Utils.findRequiredViewAsType(source, R.id.bgm_tabs, "field 'mBgmTabs'", TabLayout.class);
    target.mBgmAdd = Utils.findRequiredViewAsType(source, R.id.bgm_add, "field 'mBgmAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectChooseFragment target = this.target;
    // A second unbind call throws IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are nulled, fragment code that reads these views, such as player callbacks
    // that update the add button, must not run after this point.
    target.mBgmTitle = null;
    target.mBgmContent = null;
    target.mBgmTabs = null;
    target.mBgmAdd = null;
  }
}
