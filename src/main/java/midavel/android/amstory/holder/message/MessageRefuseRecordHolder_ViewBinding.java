/*
 * Binds the declined-recording card's title, role cover, role name and record button after the
 * base binding. On unbind it nulls all four before the base binding clears its own fields. Every
 * lookup throws if its id is missing or the view has the wrong class.
 */
package midavel.android.amstory.holder.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cjj.R;

public class MessageRefuseRecordHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageRefuseRecordHolder target;

  @UiThread
  public MessageRefuseRecordHolder_ViewBinding(MessageRefuseRecordHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRoleCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.roleCover, "field 'mRoleCover'", ImageView.class);
    target.mRoleName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.roleName, "field 'mRoleName'", TextView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_record, "field 'mFuncRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageRefuseRecordHolder target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRoleCover = null;
    target.mRoleName = null;
    target.mFuncRecord = null;

    super.unbind();
  }
}
