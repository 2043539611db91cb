/*
 * Binds the plain-text card's message text and edit button after the base binding, and nulls both
 * on unbind before calling the base unbind. Each lookup throws if the id is missing or the view is
 * not a TextView.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MessageSimpleTextHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageSimpleTextHolder target;

  @UiThread
  public MessageSimpleTextHolder_ViewBinding(MessageSimpleTextHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", TextView.class);
    target.mFuncEdit = Utils.findRequiredViewAsType(source, R.id.func_edit, "field 'mFuncEdit'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageSimpleTextHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageContent = null;
    target.mFuncEdit = null;

    super.unbind();
  }
}
