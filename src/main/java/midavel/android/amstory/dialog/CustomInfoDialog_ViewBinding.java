/*
 * Binds CustomInfoDialog's message view and both buttons by id, including the danger button that
 * the dialog then hides. On unbind it clears all three fields.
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

public class CustomInfoDialog_ViewBinding implements Unbinder {

    private CustomInfoDialog target;

    @UiThread
    public CustomInfoDialog_ViewBinding(CustomInfoDialog target, View source) {
        this.target = target;

        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mNormalAction = Utils.findRequiredViewAsType(source, R.id.normal_action, "field 'mNormalAction'", Button.class);
        // The danger button is still required, so binding throws if the layout lacks it, even
        // though the dialog only hides it.
        target.mDangerAction = Utils.findRequiredViewAsType(source, R.id.danger_action, "field 'mDangerAction'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomInfoDialog target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mNormalAction = null;
        target.mDangerAction = null;
    }
}
