/*
 * Looks up the four views a MultiWorksPaymentDialog needs under a root view, assigns them to its
 * fields, and can clear them once through unbind.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultiWorksPaymentDialog_ViewBinding implements Unbinder {
    private MultiWorksPaymentDialog target;

    @UiThread
    public MultiWorksPaymentDialog_ViewBinding(MultiWorksPaymentDialog target) {
        // Uses the dialog window's decor view as the search root, so the content must already be
        // set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultiWorksPaymentDialog_ViewBinding(MultiWorksPaymentDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.mFuncCheckAll = Utils.findRequiredViewAsType(source, R.id.funcCheckAll, "field 'mFuncCheckAll'", CheckBox.class);
        target.mFuncFinish = Utils.findRequiredViewAsType(source, R.id.funcFinish, "field 'mFuncFinish'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", XRecyclerView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiWorksPaymentDialog target = this.target;
        // A second unbind fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFuncCheckAll = null;
        target.mFuncFinish = null;
        target.mContent = null;
        target.mTotal = null;
    }
}
