/*
 * Fills the three LinearLayout fields of a RecordFunctionRePopupView by looking them up by id in a
 * source view, and clears them again on unbind. Each lookup goes through findRequiredViewAsType,
 * which throws if the id is absent or if the view is not a LinearLayout, so the fields are never
 * left null after construction.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecordFunctionRePopupView_ViewBinding implements Unbinder {
    private RecordFunctionRePopupView target;

    @UiThread
    public RecordFunctionRePopupView_ViewBinding(RecordFunctionRePopupView target, View source) {
        this.target = target;

        target.mFuncReThis = Utils.findRequiredViewAsType(source, R.id.funcReThis, "field 'mFuncReThis'", LinearLayout.class);
        target.mFuncReAll = Utils.findRequiredViewAsType(source, R.id.funcReAll, "field 'mFuncReAll'", LinearLayout.class);
        target.mFuncReCancel = Utils.findRequiredViewAsType(source, R.id.funcReCancel, "field 'mFuncReCancel'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordFunctionRePopupView target = this.target;
        // unbind works only once; a second call throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFuncReThis = null;
        target.mFuncReAll = null;
        target.mFuncReCancel = null;
    }
}
