/*
 * Binds UserInfoActivity's title bar and circular avatar image from a view tree into its fields,
 * and unbind clears them. The activity-only constructor needs the content view set, since it
 * searches the decor view. A missing or mistyped view throws during binding, and unbind may run
 * only once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of UserInfoActivity by id; unbind() releases them.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    // Throws if user_info_user_avatar is missing or is not a CircleImageView.
    target.mUserInfoUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_user_avatar, "field 'mUserInfoUserAvatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUserInfoUserAvatar = null;
  }
}
