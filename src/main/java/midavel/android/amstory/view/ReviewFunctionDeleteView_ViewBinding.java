/*
 * Looks up the delete and cancel TextViews of a ReviewFunctionDeleteView by id and assigns them to
 * its fields, then nulls them on unbind. The one-argument constructor searches the dialog window's
 * decor view, so it finds the views only after content has been set on that window.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReviewFunctionDeleteView_ViewBinding implements Unbinder {
    private ReviewFunctionDeleteView target;

    @UiThread
    public ReviewFunctionDeleteView_ViewBinding(ReviewFunctionDeleteView target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewFunctionDeleteView_ViewBinding(ReviewFunctionDeleteView target, View source) {
        this.target = target;
        
        target.mFuncDelete = Utils.findRequiredViewAsType(source, R.id.funcDelete, "field 'mFuncDelete'", TextView.class);
        target.mFuncCancel = Utils.findRequiredViewAsType(source, R.id.funcCancel, "field 'mFuncCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewFunctionDeleteView target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mFuncDelete = null;
        target.mFuncCancel = null;
    }
}
