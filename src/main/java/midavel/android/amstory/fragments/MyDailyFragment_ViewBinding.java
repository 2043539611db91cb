/*
 * Connects MyDailyFragment's list container field to the view with id content in its layout, and
 * clears it on unbind.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyDailyFragment_ViewBinding implements Unbinder {
    private MyDailyFragment target;

    @UiThread
    public MyDailyFragment_ViewBinding(MyDailyFragment target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not an XRecyclerContentLayout.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyDailyFragment target = this.target;
        // A second unbind fails because target was already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContent = null;
    }
}
