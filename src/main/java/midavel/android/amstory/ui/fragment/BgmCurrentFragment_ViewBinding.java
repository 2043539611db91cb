/*
 * Binds the four views of BgmCurrentFragment from its root view by id and clears them again on
 * unbind. Each lookup requires the view to exist with the stated type, and the field label in the
 * call names the field in a failure message. Fields are set and cleared in the same order, and
 * unbind() can run only once per binding.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BgmCurrentFragment_ViewBinding implements Unbinder {
    private BgmCurrentFragment target;

    @UiThread
    public BgmCurrentFragment_ViewBinding(BgmCurrentFragment target, View source) {
        this.target = target;

        target.mFuncAdd = Utils.findRequiredViewAsType(source, R.id.func_add, "field 'mFuncAdd'", TextView.class);
        target.mAddFuncContainer = Utils.findRequiredViewAsType(source, R.id.add_func_container, "field 'mAddFuncContainer'", LinearLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
        target.mFuncAddPic = Utils.findRequiredViewAsType(source, R.id.func_add_pic, "field 'mFuncAddPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BgmCurrentFragment target = this.target;
        // target is nulled before the fields, so a second unbind() throws here rather than
        // clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFuncAdd = null;
        target.mAddFuncContainer = null;
        target.mContent = null;
        target.mFuncAddPic = null;
    }
}
