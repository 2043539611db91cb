/*
 * Connects BgmChooseFragment to the four views of its layout: the constructor looks up each id in
 * the given root view and assigns the typed view to the matching field, and unbind clears those
 * fields and the target.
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

public class BgmChooseFragment_ViewBinding implements Unbinder {
  private BgmChooseFragment target;

  @UiThread
  public BgmChooseFragment_ViewBinding(BgmChooseFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and names the field in the message.
    target.mBgmTitle = Utils.findRequiredViewAsType(source, R.id.bgm_title, "field 'mBgmTitle'", TextView.class);
    target.mBgmContent = Utils.findRequiredViewAsType(source, R.id.bgm_content, "field 'mBgmContent'", XRecyclerView.class);
    target.mBgmTabs = Utils.findRequiredViewAsType(source, R.id.bgm_tabs, "field 'mBgmTabs'", TabLayout.class);
    target.mBgmAdd = Utils.findRequiredViewAsType(source, R.id.bgm_add, "field 'mBgmAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BgmChooseFragment target = this.target;
    // The target is cleared on the first call, so calling unbind a second time throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgmTitle = null;
    target.mBgmContent = null;
    target.mBgmTabs = null;
    target.mBgmAdd = null;
  }
}
