/*
 * Binds the reading-note card's single extra view, the content container, after the base binding,
 * and clears it on unbind before handing back to the base class.
 */
package midavel.android.amstory.holder.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MessageReadingNoteHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageReadingNoteHolder target;

  @UiThread
  public MessageReadingNoteHolder_ViewBinding(MessageReadingNoteHolder target, View source) {
    super(target, source);

    this.target = target;

    // Looked up as a plain View with no type cast, since the holder only sets a click listener on
    // it and passes it on.
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind() {
    MessageReadingNoteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;

    super.unbind();
  }
}
