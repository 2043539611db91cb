/*
 * Binds the three share TextViews of a ShareBottomView to its fields by looking them up under a
 * root view, and clears them again in unbind. A binding can be unbound only once.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareBottomView_ViewBinding implements Unbinder {
  private ShareBottomView target;

  @UiThread
  public ShareBottomView_ViewBinding(ShareBottomView target) {
    // With no root given, the search starts from the target's window decor view, so all three ids
    // must be present in that window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareBottomView_ViewBinding(ShareBottomView target, View source) {
    this.target = target;

    target.mShareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'mShareWechat'", TextView.class);
    target.mShareMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'mShareMoment'", TextView.class);
    target.mShareWeibo = Utils.findRequiredViewAsType(source, R.id.share_weibo, "field 'mShareWeibo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBottomView target = this.target;
    // A second unbind throws, because target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareWechat = null;
    target.mShareMoment = null;
    target.mShareWeibo = null;
  }
}
