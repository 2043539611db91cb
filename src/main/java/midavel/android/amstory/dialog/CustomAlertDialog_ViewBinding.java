/*
 * Finds CustomAlertDialog's message view and both action buttons by id and assigns them to its
 * fields. On unbind it nulls those fields again, so the dialog stops holding its views.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomAlertDialog_ViewBinding implements Unbinder {

    private CustomAlertDialog target;

    @UiThread
    public CustomAlertDialog_ViewBinding(CustomAlertDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, and names the
        // field in the error message.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mNormalAction = Utils.findRequiredViewAsType(source, R.id.normal_action, "field 'mNormalAction'", Button.class);
        target.mDangerAction = Utils.findRequiredViewAsType(source, R.id.danger_action, "field 'mDangerAction'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomAlertDialog target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mNormalAction = null;
        target.mDangerAction = null;
    }
}
