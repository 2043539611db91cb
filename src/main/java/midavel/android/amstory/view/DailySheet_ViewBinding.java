/*
 * Wires DailySheet's close text and three level items to views by id, and clears the fields again
 * on unbind.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DailySheet_ViewBinding implements Unbinder {
  private DailySheet target;

  @UiThread
  public DailySheet_ViewBinding(DailySheet target) {
    // With no source given, the dialog window's decor view is searched, and it holds these views
    // only after the content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailySheet_ViewBinding(DailySheet target, View source) {
    this.target = target;

    target.mFuncClose = Utils.findRequiredViewAsType(source, R.id.func_close, "field 'mFuncClose'", TextView.class);
    // Items are looked up as DailyPopupItem, so these ids must belong to that view type in the
    // layout.
    target.mLevelPublic = Utils.findRequiredViewAsType(source, R.id.level_public, "field 'mLevelPublic'", DailyPopupItem.class);
    target.mLevelPrivate = Utils.findRequiredViewAsType(source, R.id.level_private, "field 'mLevelPrivate'", DailyPopupItem.class);
    target.mLevelFollow = Utils.findRequiredViewAsType(source, R.id.level_follow, "field 'mLevelFollow'", DailyPopupItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySheet target = this.target;
    // Guards against a second unbind; the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncClose = null;
    target.mLevelPublic = null;
    target.mLevelPrivate = null;
    target.mLevelFollow = null;
  }
}
