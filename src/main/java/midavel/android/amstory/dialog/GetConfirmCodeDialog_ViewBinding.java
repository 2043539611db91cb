/*
 * Assigns GetConfirmCodeDialog's two text fields and two buttons from the given view by id, and
 * clears all four on unbind. After unbind, the dialog's getters return null.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GetConfirmCodeDialog_ViewBinding implements Unbinder {

    private GetConfirmCodeDialog target;

    @UiThread
    public GetConfirmCodeDialog_ViewBinding(GetConfirmCodeDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view is not the expected type, and the
        // quoted name identifies the field in that error. The lookups run in order and stop at the
        // first failure, leaving the later fields unset.
        target.mConfirmCodeMobile = Utils.findRequiredViewAsType(source, R.id.confirm_code_mobile, "field 'mConfirmCodeMobile'", EditText.class);
        target.mConfirmCodeCode = Utils.findRequiredViewAsType(source, R.id.confirm_code_code, "field 'mConfirmCodeCode'", EditText.class);
        target.mDialogFuncNegative = Utils.findRequiredViewAsType(source, R.id.dialog_func_negative, "field 'mDialogFuncNegative'", Button.class);
        target.mDialogFuncPositive = Utils.findRequiredViewAsType(source, R.id.dialog_func_positive, "field 'mDialogFuncPositive'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GetConfirmCodeDialog target = this.target;
        // Once unbound, this instance cannot be reused, and a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirmCodeMobile = null;
        target.mConfirmCodeCode = null;
        target.mDialogFuncNegative = null;
        target.mDialogFuncPositive = null;
    }
}
