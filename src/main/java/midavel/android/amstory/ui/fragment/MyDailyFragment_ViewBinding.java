/*
 * Connects MyDailyFragment's mContent field to the view with id content in the inflated layout,
 * and clears it again on unbind.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MyDailyFragment_ViewBinding implements Unbinder {
    private MyDailyFragment target;

    @UiThread
    public MyDailyFragment_ViewBinding(MyDailyFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not an XRecyclerContentLayout, naming the field in
        // the message.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDailyFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mContent = null;
    }
}
