/*
 * Binds and releases the four views that LoginDaysActivity uses, looking each up by id under a
 * root view and assigning it straight into the activity's fields.
 */
package midavel.android.amstory.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class LoginDaysActivity_ViewBinding implements Unbinder {
    private LoginDaysActivity target;

    @UiThread
    public LoginDaysActivity_ViewBinding(LoginDaysActivity target) {
        // Uses the window's decor view as the root, so the views can be found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginDaysActivity_ViewBinding(LoginDaysActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, naming the
        // field in the message.
        target.mFuncClose = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.close, "field 'mFuncClose'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", TextView.class);
        target.mFuncOpen = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcOpen, "field 'mFuncOpen'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginDaysActivity target = this.target;
        // A second unbind fails because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFuncClose = null;
        target.mTitle = null;
        target.mContent = null;
        target.mFuncOpen = null;
    }
}
