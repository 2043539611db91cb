/*
 * Finds the rename and delete views under a PlayListPopupView's inflated content and stores them
 * in its fields; unbind clears them again.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayListPopupView_ViewBinding implements Unbinder {
    private PlayListPopupView target;

    @UiThread
    public PlayListPopupView_ViewBinding(PlayListPopupView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message.
        target.mFuncRename = Utils.findRequiredViewAsType(source, R.id.funcRename, "field 'mFuncRename'", TextView.class);
        target.mFuncDelete = Utils.findRequiredViewAsType(source, R.id.funcDelete, "field 'mFuncDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayListPopupView target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFuncRename = null;
        target.mFuncDelete = null;
    }
}
