/*
 * Butter Knife binding that puts the required content view into FoundContentHotFragment.mContent
 * and nulls it on unbind.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class FoundContentHotFragment_ViewBinding implements Unbinder {
    private FoundContentHotFragment target;

    @UiThread
    public FoundContentHotFragment_ViewBinding(FoundContentHotFragment target, View source) {
        this.target = target;

        // Throws if the content id from com.yalantis.ucrop.R is missing or is not an
        // XRecyclerContentLayout.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundContentHotFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
