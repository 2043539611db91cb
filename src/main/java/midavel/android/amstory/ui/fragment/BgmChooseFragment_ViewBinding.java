/*
 * Binds the four views of BgmChooseFragment from its root view by id and clears them again on
 * unbind. Each lookup requires the view to exist with the stated type, and the field label in the
 * call is used in the failure message. unbind() can run only once per binding.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class BgmChooseFragment_ViewBinding implements Unbinder {
    private BgmChooseFragment target;

    @UiThread
    public BgmChooseFragment_ViewBinding(BgmChooseFragment target, View source) {
        this.target = target;

        target.mBgmTitle = Utils.findRequiredViewAsType(source, R.id.bgm_title, "field 'mBgmTitle'", TextView.class);
        target.mBgmContent = Utils.findRequiredViewAsType(source, R.id.bgm_content, "field 'mBgmContent'", XRecyclerView.class);
        target.mBgmTabs = Utils.findRequiredViewAsType(source, R.id.bgm_tabs, "field 'mBgmTabs'", TabLayout.class);
        target.mBgmAdd = Utils.findRequiredViewAsType(source, R.id.bgm_add, "field 'mBgmAdd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BgmChooseFragment target = this.target;
        // target is nulled before the fields, so a second unbind() fails here instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgmTitle = null;
        target.mBgmContent = null;
        target.mBgmTabs = null;
        target.mBgmAdd = null;
    }
}
