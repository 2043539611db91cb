/*
 * Connects FoundFragment's three view fields to views found by id in its inflated layout, and
 * releases them again; unbind may run only once per binding.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FoundFragment_ViewBinding implements Unbinder {
    private FoundFragment target;

    @UiThread
    public FoundFragment_ViewBinding(FoundFragment target, View source) {
        this.target = target;

        // Butter Knife throws if the view is missing or of another type, and the quoted field name
        // goes into that error message.
        target.mFoundTab = Utils.findRequiredViewAsType(source, R.id.found_tab, "field 'mFoundTab'", TabLayout.class);
        target.mFuncPlayerStatus = Utils.findRequiredViewAsType(source, R.id.func_player_status, "field 'mFuncPlayerStatus'", ImageView.class);
        target.mFoundContent = Utils.findRequiredViewAsType(source, R.id.found_content, "field 'mFoundContent'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FoundFragment target = this.target;
        // target was cleared by the first unbind, so a second call fails here instead of touching
        // the fragment.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFoundTab = null;
        target.mFuncPlayerStatus = null;
        target.mFoundContent = null;
    }
}
