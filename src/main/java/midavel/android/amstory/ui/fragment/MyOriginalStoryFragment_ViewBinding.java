/*
 * Binds the fragment's mContent field to the view with id content inside the given root, and
 * clears the field again on unbind.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MyOriginalStoryFragment_ViewBinding implements Unbinder {
    private MyOriginalStoryFragment target;

    @UiThread
    public MyOriginalStoryFragment_ViewBinding(MyOriginalStoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field in its message, if the id is missing or
        // the view is not an XRecyclerContentLayout.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyOriginalStoryFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
