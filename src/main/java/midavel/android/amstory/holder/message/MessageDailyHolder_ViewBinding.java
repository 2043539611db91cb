/*
 * Extends the base message binding with a MessageDailyHolder's daily-read name, content and read
 * count, all required.
 */
package midavel.android.amstory.holder.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

/**
 * Binds the daily-read name, content and read count on top of the base views.
 */
public class MessageDailyHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageDailyHolder target;

  @UiThread
  public MessageDailyHolder_ViewBinding(MessageDailyHolder target, View source) {
    // The base binding runs first and stores its own target, so the shared header views are bound
    // before these.
    super(target, source);

    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.name, "field 'mName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mReadCount = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.read_count, "field 'mReadCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDailyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mContent = null;
    target.mReadCount = null;

    // The parent unbind runs last, with its own target reference and null check, and clears the
    // header views.
    super.unbind();
  }
}
