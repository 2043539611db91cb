/*
 * Looks up each view of a record-request row by id in the given source view and stores it into the
 * holder's fields, after the base binding has bound its own fields. unbind clears these fields
 * again. The binding keeps its target until unbind, and unbind may run only once.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageRecordRequestHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
    private MessageRecordRequestHolder target;

    @UiThread
    public MessageRecordRequestHolder_ViewBinding(MessageRecordRequestHolder target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has a different type, so the row layout must contain all nine ids.
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
        target.mRequestWorkName = Utils.findRequiredViewAsType(source, R.id.request_work_name, "field 'mRequestWorkName'", TextView.class);
        target.mRequestWorkDuration = Utils.findRequiredViewAsType(source, R.id.request_work_duration, "field 'mRequestWorkDuration'", TextView.class);
        target.mRequestWorkReadCount = Utils.findRequiredViewAsType(source, R.id.request_work_read_count, "field 'mRequestWorkReadCount'", TextView.class);
        target.mFuncListen = Utils.findRequiredViewAsType(source, R.id.func_listen, "field 'mFuncListen'", TextView.class);
        target.mFuncJoin = Utils.findRequiredViewAsType(source, R.id.func_join, "field 'mFuncJoin'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageRecordRequestHolder target = this.target;
        // Because this.target is cleared just below, a second call stops here before it can run
        // the base unbind again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserAvatar = null;
        target.mUserName = null;
        target.mTime = null;
        target.mBackground = null;
        target.mRequestWorkName = null;
        target.mRequestWorkDuration = null;
        target.mRequestWorkReadCount = null;
        target.mFuncListen = null;
        target.mFuncJoin = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
