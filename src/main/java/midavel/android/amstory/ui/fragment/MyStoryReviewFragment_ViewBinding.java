/*
 * Binds the fragment's required content view into mContent, failing if the layout lacks it, and
 * clears that field on unbind. A second unbind throws IllegalStateException because the first one
 * drops the target reference.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MyStoryReviewFragment_ViewBinding implements Unbinder {
    private MyStoryReviewFragment target;

    @UiThread
    public MyStoryReviewFragment_ViewBinding(MyStoryReviewFragment target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStoryReviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
