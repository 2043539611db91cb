/*
 * Butter Knife binding for EffectCurrentFragment. The constructor finds four required views in the
 * inflated root and stores them in the fragment's fields, which initData then uses. unbind nulls
 * those fields and may run only once.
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

public class EffectCurrentFragment_ViewBinding implements Unbinder {
    private EffectCurrentFragment target;

    @UiThread
    public EffectCurrentFragment_ViewBinding(EffectCurrentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another view type; the quoted
        // text names the field in that error.
        target.mFuncAdd = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_add, "field 'mFuncAdd'", TextView.class);
        target.mAddFuncContainer = Utils.findRequiredViewAsType(source, R.id.add_func_container, "field 'mAddFuncContainer'", LinearLayout.class);
        // Uses the content id from com.yalantis.ucrop.R, the same id as the fragment's @BindView.
        target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", XRecyclerView.class);
        target.mFuncAddPic = Utils.findRequiredViewAsType(source, R.id.func_add_pic, "field 'mFuncAddPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EffectCurrentFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFuncAdd = null;
        target.mAddFuncContainer = null;
        target.mContent = null;
        target.mFuncAddPic = null;
    }
}
