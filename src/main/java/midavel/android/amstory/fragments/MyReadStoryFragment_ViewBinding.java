/*
 * Connects the fragment's mContent field to its view and releases it again. The constructor
 * requires R.id.content in source to be an XRecyclerContentLayout. unbind nulls the field and
 * drops the fragment reference.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyReadStoryFragment_ViewBinding implements Unbinder {
    private MyReadStoryFragment target;

    @UiThread
    public MyReadStoryFragment_ViewBinding(MyReadStoryFragment target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyReadStoryFragment target = this.target;
        // A second unbind throws, since target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
