/*
 * Connects MyOriginalStoryDraftFragment's list container field to the view with id content, and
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

public class MyOriginalStoryDraftFragment_ViewBinding implements Unbinder {
    private MyOriginalStoryDraftFragment target;

    @UiThread
    public MyOriginalStoryDraftFragment_ViewBinding(MyOriginalStoryDraftFragment target, View source) {
        this.target = target;

        // Fails with an exception when the id is missing or the view is not an
        // XRecyclerContentLayout.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyOriginalStoryDraftFragment target = this.target;
        if (target == null) {
            // Guards against unbinding twice, since target was nulled the first time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContent = null;
    }
}
