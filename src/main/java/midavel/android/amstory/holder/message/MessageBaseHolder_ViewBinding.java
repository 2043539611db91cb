/*
 * Binds the shared header views of a MessageBaseHolder (avatar, user name, time, read-leader mark)
 * and serves as the parent binding for the message holder bindings. Their constructors call this
 * one first, and their unbind calls this one last.
 */
package midavel.android.amstory.holder.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views every feed item may show: avatar, name, time and the read-leader mark. Each is
 * optional, so a layout without one leaves its field null.
 */
public class MessageBaseHolder_ViewBinding implements Unbinder {
  private MessageBaseHolder target;

  @UiThread
  public MessageBaseHolder_ViewBinding(MessageBaseHolder target, View source) {
    this.target = target;

    // These are optional lookups: a missing id gives null rather than an exception, so code using
    // these four fields must null-check them. A view of the wrong type still fails.
    target.mUserAvatar = Utils.findOptionalViewAsType(source, midavel.android.amstory.R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
    target.mUserName = Utils.findOptionalViewAsType(source, midavel.android.amstory.R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTime = Utils.findOptionalViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mUserReadLeaderMark = Utils.findOptionalViewAsType(source, midavel.android.amstory.R.id.userReadLeaderMark, "field 'mUserReadLeaderMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageBaseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserName = null;
    target.mTime = null;
    target.mUserReadLeaderMark = null;
  }
}
