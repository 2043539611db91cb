/*
 * Binds the five view fields of a UserMessageNewFollowHolder to views in an inflated item view,
 * and releases them again. The constructor looks up each view by its id, casts it to the field's
 * type and stores it on the holder. unbind drops the holder reference and then sets the same five
 * fields back to null.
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

public class UserMessageNewFollowHolder_ViewBinding implements Unbinder {
  private UserMessageNewFollowHolder target;

  @UiThread
  public UserMessageNewFollowHolder_ViewBinding(UserMessageNewFollowHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails when the id is missing from the layout or the
    // view has another type; the quoted field name goes into that error message.
    target.mMessageUserAvatar = Utils.findRequiredViewAsType(source, R.id.messageUserAvatar, "field 'mMessageUserAvatar'", CircleImageView.class);
    target.mMessageUserSex = Utils.findRequiredViewAsType(source, R.id.messageUserSex, "field 'mMessageUserSex'", ImageView.class);
    target.mMessageUserNameMix = Utils.findRequiredViewAsType(source, R.id.messageUserNameMix, "field 'mMessageUserNameMix'", TextView.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.messageTime, "field 'mMessageTime'", TextView.class);
    target.mMessageFuncFollow = Utils.findRequiredViewAsType(source, R.id.messageFuncFollow, "field 'mMessageFuncFollow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageNewFollowHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind finds null and stops at the
    // check above.
    this.target = null;

    target.mMessageUserAvatar = null;
    target.mMessageUserSex = null;
    target.mMessageUserNameMix = null;
    target.mMessageTime = null;
    target.mMessageFuncFollow = null;
  }
}
