/*
 * ButterKnife binder that finds the content layout in OtherOriginalStoryFragment's inflated view
 * on construction and clears the field on unbind.
 */
package midavel.android.amstory.ui.fragment.others;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class OtherOriginalStoryFragment_ViewBinding implements Unbinder {
    private OtherOriginalStoryFragment target;

    @UiThread
    public OtherOriginalStoryFragment_ViewBinding(OtherOriginalStoryFragment target, View source) {
        this.target = target;

        // Fails with an exception if no view with this id exists or it is the wrong type.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherOriginalStoryFragment target = this.target;
        // Calling unbind twice throws, since the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's loadData callback checks this field for null to skip late replies.
        target.mContent = null;
    }
}
