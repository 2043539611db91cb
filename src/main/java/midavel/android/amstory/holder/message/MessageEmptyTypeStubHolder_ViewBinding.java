/*
 * Adds the message text and edit button of MessageEmptyTypeStubHolder on top of the base header
 * binding. super binds the base views first, and unbind clears these two fields before releasing
 * the base ones.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MessageEmptyTypeStubHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageEmptyTypeStubHolder target;

  @UiThread
  public MessageEmptyTypeStubHolder_ViewBinding(MessageEmptyTypeStubHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", TextView.class);
    target.mFuncEdit = Utils.findRequiredViewAsType(source, R.id.func_edit, "field 'mFuncEdit'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageEmptyTypeStubHolder target = this.target;
    // A repeated unbind throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageContent = null;
    target.mFuncEdit = null;

    super.unbind();
  }
}
