/*
 * Binds four views of a BadgePopupView to its fields, finding each by id under the given source
 * view, and clears them on unbind. Binding happens once in the constructor; unbind may follow only
 * once.
 */
package midavel.android.amstory.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Each id must exist with the stated type, or binding throws.
 */
public class BadgePopupView_ViewBinding implements Unbinder {
    private BadgePopupView target;

    @UiThread
    public BadgePopupView_ViewBinding(BadgePopupView target, View source) {
        this.target = target;

        target.mBg = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.bg, "field 'mBg'", LinearLayout.class);
        target.mDescription = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.description, "field 'mDescription'", TextView.class);
        // This id comes from the R class of another package, so the layout must use that id for
        // the lookup to succeed.
        target.mIcon = Utils.findRequiredViewAsType(source, com.cjj.R.id.icon, "field 'mIcon'", ImageView.class);
        target.mMask = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.mask, "field 'mMask'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgePopupView target = this.target;
        // A second unbind throws, because the first one dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, so the binding keeps no reference to
        // the view after unbind.
        this.target = null;

        target.mBg = null;
        target.mDescription = null;
        target.mIcon = null;
        target.mMask = null;
    }
}
