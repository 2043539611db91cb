/*
 * Looks up the original-story card's seven extra views in the item layout and stores them in the
 * holder's fields, then clears them on unbind. The constructor runs the base binding first, and
 * unbind calls the base unbind last.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MessageOriginalStoryHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageOriginalStoryHolder target;

  @UiThread
  public MessageOriginalStoryHolder_ViewBinding(MessageOriginalStoryHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class, so the layout must contain all seven views.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mReadCountStub = Utils.findRequiredViewAsType(source, R.id.read_count_stub, "field 'mReadCountStub'", ImageView.class);
    target.mReadCount = Utils.findRequiredViewAsType(source, R.id.read_count, "field 'mReadCount'", TextView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.func_record, "field 'mFuncRecord'", TextView.class);
    target.mTypeCount = Utils.findRequiredViewAsType(source, R.id.type_count, "field 'mTypeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageOriginalStoryHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mName = null;
    target.mContent = null;
    target.mReadCountStub = null;
    target.mReadCount = null;
    target.mFuncRecord = null;
    target.mTypeCount = null;

    super.unbind();
  }
}
