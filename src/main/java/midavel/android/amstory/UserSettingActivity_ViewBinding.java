/*
 * Connects UserSettingActivity's annotated fields to views in its layout and later releases them.
 * The single-argument constructor uses the activity window's decor view as the search root. Each
 * field is looked up by id and cast to its declared type, which fails if the view is missing or of
 * another type. unbind clears the held target first and then nulls every bound field, so a second
 * call is detected.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which marks the bindings as
   * cleared.
   */
  private UserSettingActivity target;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    // Each description string names the field for the error raised when a required view is absent
    // or has the wrong type.
    target.mFuncVersionCode = Utils.findRequiredViewAsType(source, R.id.func_version_code, "field 'mFuncVersionCode'", TextView.class);
    target.mFuncNotificationSetting = Utils.findRequiredViewAsType(source, R.id.func_notification_setting, "field 'mFuncNotificationSetting'", RelativeLayout.class);
    target.mFuncVersion = Utils.findRequiredViewAsType(source, R.id.func_version, "field 'mFuncVersion'", RelativeLayout.class);
    target.mFuncUpdateDesc = Utils.findRequiredViewAsType(source, R.id.func_update_desc, "field 'mFuncUpdateDesc'", RelativeLayout.class);
    target.mFuncEula = Utils.findRequiredViewAsType(source, R.id.func_eula, "field 'mFuncEula'", RelativeLayout.class);
    target.mFuncCopyright = Utils.findRequiredViewAsType(source, R.id.func_copyright, "field 'mFuncCopyright'", RelativeLayout.class);
    target.mFuncLogout = Utils.findRequiredViewAsType(source, R.id.func_logout, "field 'mFuncLogout'", TextView.class);
    target.mFuncUpdateAvailable = Utils.findRequiredViewAsType(source, R.id.func_update_available, "field 'mFuncUpdateAvailable'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mFuncClearCache = Utils.findRequiredViewAsType(source, R.id.func_clear_cache, "field 'mFuncClearCache'", RelativeLayout.class);
    target.mFuncFeedback = Utils.findRequiredViewAsType(source, R.id.funcFeedback, "field 'mFuncFeedback'", RelativeLayout.class);
    target.mFuncCacheSize = Utils.findRequiredViewAsType(source, R.id.func_cache_size, "field 'mFuncCacheSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // Guards against unbinding twice: after the first call target is null, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be released. Any access to these
    // fields after this point sees null.
    target.mFuncVersionCode = null;
    target.mFuncNotificationSetting = null;
    target.mFuncVersion = null;
    target.mFuncUpdateDesc = null;
    target.mFuncEula = null;
    target.mFuncCopyright = null;
    target.mFuncLogout = null;
    target.mFuncUpdateAvailable = null;
    target.mTitle = null;
    target.mFuncClearCache = null;
    target.mFuncFeedback = null;
    target.mFuncCacheSize = null;
  }
}
