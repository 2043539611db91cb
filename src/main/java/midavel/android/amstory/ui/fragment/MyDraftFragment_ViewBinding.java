/*
 * Binds MyDraftFragment's mTab and mContent fields to the views with ids tab and content, and
 * clears both on unbind.
 */
package midavel.android.amstory.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.R;

public class MyDraftFragment_ViewBinding implements Unbinder {
    private MyDraftFragment target;

    @UiThread
    public MyDraftFragment_ViewBinding(MyDraftFragment target, View source) {
        this.target = target;

        // Each lookup throws if its view is absent or of another type, so a layout lacking either
        // id fails here rather than at first use.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDraftFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTab = null;
        target.mContent = null;
    }
}
