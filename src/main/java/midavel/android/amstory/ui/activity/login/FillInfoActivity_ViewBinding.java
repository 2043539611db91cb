/*
 * Binds a FillInfoActivity's title bar, avatar, username and next-button fields to views from its
 * layout, and clears those fields again on unbind. Each lookup must find a view of the stated
 * type, or it fails and names the field.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class FillInfoActivity_ViewBinding implements Unbinder {
  private FillInfoActivity target;

  @UiThread
  public FillInfoActivity_ViewBinding(FillInfoActivity target) {
    // With no view given, lookups search the activity window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillInfoActivity_ViewBinding(FillInfoActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mUserInfoUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_user_avatar, "field 'mUserInfoUserAvatar'", CircleImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, R.id.funcNext, "field 'mFuncNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInfoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUserInfoUserAvatar = null;
    target.mUsername = null;
    target.mFuncNext = null;
  }
}
