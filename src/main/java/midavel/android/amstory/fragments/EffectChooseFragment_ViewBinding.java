/*
 * Wires EffectChooseFragment's views into its fields after inflation, and unbind() releases them
 * again. The constructor sets the title, grid, tabs and add button, and unbind() nulls the same
 * four.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EffectChooseFragment_ViewBinding implements Unbinder {
  private EffectChooseFragment target;

  @UiThread
  public EffectChooseFragment_ViewBinding(EffectChooseFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. A missing required view
    // throws, with the quoted field name in the message.
    target.mBgmTitle = Utils.findRequiredViewAsType(source, R.id.bgm_title, "field 'mBgmTitle'", TextView.class);
    target.mBgmContent = Utils.findRequiredViewAsType(source, R.id.bgm_content, "field 'mBgmContent'", XRecyclerView.class);
    target.mBgmTabs = Utils.findRequiredViewAsType(source, R.id.bgm_tabs, "field 'mBgmTabs'", TabLayout.class);
    target.mBgmAdd = Utils.findRequiredViewAsType(source, R.id.bgm_add, "field 'mBgmAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a second unbind() fail at the null check.
    EffectChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgmTitle = null;
    target.mBgmContent = null;
    target.mBgmTabs = null;
    target.mBgmAdd = null;
  }
}
