/*
 * Binds PictureMixTextFragment's mContent to the XRecyclerView with id content, and clears it on
 * unbind.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PictureMixTextFragment_ViewBinding implements Unbinder {
  private PictureMixTextFragment target;

  @UiThread
  public PictureMixTextFragment_ViewBinding(PictureMixTextFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureMixTextFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
