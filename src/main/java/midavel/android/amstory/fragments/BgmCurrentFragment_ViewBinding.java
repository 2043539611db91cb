/*
 * Wires BgmCurrentFragment's views into its fields after the layout is inflated, and unbind()
 * releases them again. The constructor fills the four fields from the source view, and unbind()
 * clears the target and the same four fields.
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

public class BgmCurrentFragment_ViewBinding implements Unbinder {
  private BgmCurrentFragment target;

  @UiThread
  public BgmCurrentFragment_ViewBinding(BgmCurrentFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted field name is
    // used in the exception thrown when a required view is missing.
    target.mFuncAdd = Utils.findRequiredViewAsType(source, R.id.func_add, "field 'mFuncAdd'", TextView.class);
    target.mAddFuncContainer = Utils.findRequiredViewAsType(source, R.id.add_func_container, "field 'mAddFuncContainer'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
    target.mFuncAddPic = Utils.findRequiredViewAsType(source, R.id.func_add_pic, "field 'mFuncAddPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are nulled, so a second unbind() hits the null check
    // and throws.
    BgmCurrentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncAdd = null;
    target.mAddFuncContainer = null;
    target.mContent = null;
    target.mFuncAddPic = null;
  }
}
