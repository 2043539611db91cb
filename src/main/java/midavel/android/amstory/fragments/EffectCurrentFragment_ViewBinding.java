/*
 * Looks up four required child views of the root view by resource id, casts each to its expected
 * widget type and stores it in the fragment's fields. unbind() then clears those fields. The
 * constructor must run first, and unbind() may run only once per binding.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EffectCurrentFragment_ViewBinding implements Unbinder {
  private EffectCurrentFragment target;

  @UiThread
  public EffectCurrentFragment_ViewBinding(EffectCurrentFragment target, View source) {
    this.target = target;

    target.mFuncAdd = Utils.findRequiredViewAsType(source, R.id.func_add, "field 'mFuncAdd'", TextView.class);
    target.mAddFuncContainer = Utils.findRequiredViewAsType(source, R.id.add_func_container, "field 'mAddFuncContainer'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
    target.mFuncAddPic = Utils.findRequiredViewAsType(source, R.id.func_add_pic, "field 'mFuncAddPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectCurrentFragment target = this.target;
    // The target is nulled on the line below, so a second unbind() call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncAdd = null;
    target.mAddFuncContainer = null;
    target.mContent = null;
    target.mFuncAddPic = null;
  }
}
