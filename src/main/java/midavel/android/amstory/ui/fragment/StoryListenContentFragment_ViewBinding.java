/*
 * Binds the fragment's content layout with ButterKnife: the constructor finds the required view by
 * id in the source view and assigns it to the fragment field. unbind clears that field and the
 * stored target.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryListenContentFragment_ViewBinding implements Unbinder {
    private StoryListenContentFragment target;

    @UiThread
    public StoryListenContentFragment_ViewBinding(StoryListenContentFragment target, View source) {
        this.target = target;

        target.mStoryListenContent = Utils.findRequiredViewAsType(source, R.id.story_listen_content, "field 'mStoryListenContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryListenContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field, so a second unbind call fails at the null check.
        this.target = null;

        target.mStoryListenContent = null;
    }
}
