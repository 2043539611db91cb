/*
 * Binder that fills UserMessageConsumeHolder's five view fields from the item view when it is
 * constructed and clears them again on unbind.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMessageConsumeHolder_ViewBinding implements Unbinder {
  private UserMessageConsumeHolder target;

  @UiThread
  public UserMessageConsumeHolder_ViewBinding(UserMessageConsumeHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes construction fail,
    // and the error names the field.
    target.mMessageUserAvatar = Utils.findRequiredViewAsType(source, R.id.messageUserAvatar, "field 'mMessageUserAvatar'", CircleImageView.class);
    target.mMessageUserSex = Utils.findRequiredViewAsType(source, R.id.messageUserSex, "field 'mMessageUserSex'", ImageView.class);
    target.mMessageUserNameMix = Utils.findRequiredViewAsType(source, R.id.messageUserNameMix, "field 'mMessageUserNameMix'", TextView.class);
    target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.messageTitle, "field 'mMessageTitle'", TextView.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.messageTime, "field 'mMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageConsumeHolder target = this.target;
    // unbind may run only once, because a second call finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binder no longer holds
    // the holder.
    this.target = null;

    target.mMessageUserAvatar = null;
    target.mMessageUserSex = null;
    target.mMessageUserNameMix = null;
    target.mMessageTitle = null;
    target.mMessageTime = null;
  }
}
