/*
 * Binds and clears the fragment's content view: the constructor looks up the required view by id
 * in the source view and assigns mContent, and unbind sets it back to null.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class StoryReviewFragment_ViewBinding implements Unbinder {
    private StoryReviewFragment target;

    @UiThread
    public StoryReviewFragment_ViewBinding(StoryReviewFragment target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryReviewFragment target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
