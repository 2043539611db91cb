/*
 * ButterKnife binder for OtherWorksFragment: on construction it finds the content layout and the
 * "play all" text view in the inflated layout and stores both in the fragment, and unbind clears
 * both fields.
 */
package midavel.android.amstory.ui.fragment.others;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class OtherWorksFragment_ViewBinding implements Unbinder {
    private OtherWorksFragment target;

    @UiThread
    public OtherWorksFragment_ViewBinding(OtherWorksFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has the wrong type,
        // so the fragment's layout must contain both views.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
        target.funcPlayAll = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_play_all, "field 'funcPlayAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherWorksFragment target = this.target;
        // Throws on a repeated unbind because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.funcPlayAll = null;
    }
}
