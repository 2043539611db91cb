/*
 * Binds BadgeActivity's title bar, using the com.cjj title id, and its XRecyclerContentLayout,
 * using the app's medal_content id. The lookup searches the decor view by default. unbind nulls
 * target first, so a repeat call throws. Unlike the non-final bindings here, this class is final
 * and its unbind has no @CallSuper.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public final class BadgeActivity_ViewBinding implements Unbinder {
  private BadgeActivity target;

  @UiThread
  public BadgeActivity_ViewBinding(BadgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BadgeActivity_ViewBinding(BadgeActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    // The field and id names differ: mBadgeContent is found under medal_content.
    target.mBadgeContent = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.medal_content, "field 'mBadgeContent'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    BadgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBadgeContent = null;
  }
}
