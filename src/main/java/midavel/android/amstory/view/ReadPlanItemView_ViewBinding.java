/*
 * Binds three child views of a ReadPlanItemView to its fields by id, and clears them again on
 * unbind. The binding keeps a reference to the target until unbind, which drops that reference
 * before nulling the fields.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Each id must exist with the stated type, or binding throws.
 */
public class ReadPlanItemView_ViewBinding implements Unbinder {
    private ReadPlanItemView target;

    @UiThread
    public ReadPlanItemView_ViewBinding(ReadPlanItemView target) {
        // The view itself is the root under which the ids are searched.
        this(target, target);
    }

    @UiThread
    public ReadPlanItemView_ViewBinding(ReadPlanItemView target, View source) {
        this.target = target;

        // Fields are assigned one at a time, so if a later lookup throws, the earlier fields are
        // already set on the target.
        target.planItem = Utils.findRequiredViewAsType(source, R.id.planItem, "field 'planItem'", FrameLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadPlanItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the null check above without
        // touching the view again.
        this.target = null;

        target.planItem = null;
        target.content = null;
        target.check = null;
    }
}
