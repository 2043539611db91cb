/*
 * ButterKnife binder for OtherDailyFragment: the constructor finds the content layout in the
 * inflated view and stores it in the fragment, and unbind clears it again.
 */
package midavel.android.amstory.ui.fragment.others;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class OtherDailyFragment_ViewBinding implements Unbinder {
    private OtherDailyFragment target;

    @UiThread
    public OtherDailyFragment_ViewBinding(OtherDailyFragment target, View source) {
        this.target = target;

        // Throws if the view with this id is missing or is not an XRecyclerContentLayout.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherDailyFragment target = this.target;
        // A second unbind throws, because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With mContent null, the fragment's pending network callbacks return early.
        target.mContent = null;
    }
}
