/*
 * Binder that fills UserMessageLikeHolder's five view fields by id from the item view and nulls
 * them again on unbind.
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

public class UserMessageLikeHolder_ViewBinding implements Unbinder {
  private UserMessageLikeHolder target;

  @UiThread
  public UserMessageLikeHolder_ViewBinding(UserMessageLikeHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a layout lacking one of these ids, or holding a different view
    // type, fails here with the field name in the message.
    target.mMessageUserAvatar = Utils.findRequiredViewAsType(source, R.id.messageUserAvatar, "field 'mMessageUserAvatar'", CircleImageView.class);
    target.mMessageUserSex = Utils.findRequiredViewAsType(source, R.id.messageUserSex, "field 'mMessageUserSex'", ImageView.class);
    target.mMessageUserNameMix = Utils.findRequiredViewAsType(source, R.id.messageUserNameMix, "field 'mMessageUserNameMix'", TextView.class);
    target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.messageTitle, "field 'mMessageTitle'", TextView.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.messageTime, "field 'mMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageLikeHolder target = this.target;
    // A second unbind throws IllegalStateException because the first already cleared target. The
    // reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageUserAvatar = null;
    target.mMessageUserSex = null;
    target.mMessageUserNameMix = null;
    target.mMessageTitle = null;
    target.mMessageTime = null;
  }
}
