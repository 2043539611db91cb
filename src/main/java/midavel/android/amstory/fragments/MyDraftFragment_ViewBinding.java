/*
 * Connects MyDraftFragment's tab strip and pager fields to views found by id in its layout, and
 * clears both on unbind.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyDraftFragment_ViewBinding implements Unbinder {
    private MyDraftFragment target;

    @UiThread
    public MyDraftFragment_ViewBinding(MyDraftFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyDraftFragment target = this.target;
        // A repeated unbind throws, since target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTab = null;
        target.mContent = null;
    }
}
