/*
 * Finds the pager, the two function views and the indicator of a TestResultView by id and stores
 * them in its fields. The search root is the view itself unless another root is passed in. unbind
 * clears the same four fields and forgets the target.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Each id must exist with the stated type, or binding throws.
 */
public class TestResultView_ViewBinding implements Unbinder {
    private TestResultView target;

    @UiThread
    public TestResultView_ViewBinding(TestResultView target) {
        // One-argument form for a view that binds its own children.
        this(target, target);
    }

    @UiThread
    public TestResultView_ViewBinding(TestResultView target, View source) {
        this.target = target;

        // Assignments happen in order, so if a later lookup throws, the fields before it are
        // already filled.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.func_record, "field 'mFuncRecord'", TextView.class);
        target.mFuncClose = Utils.findRequiredViewAsType(source, R.id.func_close, "field 'mFuncClose'", ImageView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestResultView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind throws at the null check without touching
        // the view.
        this.target = null;

        target.mViewPager = null;
        target.mFuncRecord = null;
        target.mFuncClose = null;
        target.mIndicator = null;
    }
}
