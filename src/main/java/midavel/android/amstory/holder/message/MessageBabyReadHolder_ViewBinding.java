/*
 * Extends the base header binding with the six work-panel views of MessageBabyReadHolder. The
 * constructor calls super first, so avatar, name, time and badge are bound before the panel views.
 * unbind clears the panel fields and then hands off to the base, so both layers are released.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MessageBabyReadHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageBabyReadHolder target;

  @UiThread
  public MessageBabyReadHolder_ViewBinding(MessageBabyReadHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    target.mWorkName = Utils.findRequiredViewAsType(source, R.id.work_name, "field 'mWorkName'", TextView.class);
    target.mWorkDuration = Utils.findRequiredViewAsType(source, R.id.work_duration, "field 'mWorkDuration'", TextView.class);
    target.mWorkReadCount = Utils.findRequiredViewAsType(source, R.id.work_read_count, "field 'mWorkReadCount'", TextView.class);
    target.mFuncListen = Utils.findRequiredViewAsType(source, R.id.func_listen, "field 'mFuncListen'", TextView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.func_record, "field 'mFuncRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageBabyReadHolder target = this.target;
    // A repeated unbind throws here before super.unbind runs, so this path never releases the base
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mWorkName = null;
    target.mWorkDuration = null;
    target.mWorkReadCount = null;
    target.mFuncListen = null;
    target.mFuncRecord = null;

    super.unbind();
  }
}
