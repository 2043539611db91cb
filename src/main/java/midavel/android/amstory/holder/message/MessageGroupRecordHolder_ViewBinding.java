/*
 * View binding for MessageGroupRecordHolder. After the base binding runs, the constructor finds
 * each required view in source and assigns it to the holder's public fields. unbind clears those
 * fields again, and the target field records whether bindings are still live.
 */
package midavel.android.amstory.holder.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cjj.R;

public class MessageGroupRecordHolder_ViewBinding
        extends MessageBaseHolder_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    private MessageGroupRecordHolder target;

    @UiThread
    public MessageGroupRecordHolder_ViewBinding(MessageGroupRecordHolder target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRoleCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.roleCover, "field 'mRoleCover'", ImageView.class);
        target.mRoleName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.roleName, "field 'mRoleName'", TextView.class);
        target.mFuncRecord = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcRecord, "field 'mFuncRecord'", TextView.class);
        target.funcReject = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcReject, "field 'funcReject'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageGroupRecordHolder target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRoleCover = null;
        target.mRoleName = null;
        target.mFuncRecord = null;
        target.funcReject = null;

        // The base class's bindings are released after this class's own fields.
        super.unbind();
    }
}
