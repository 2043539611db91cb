/*
 * Binds the four views of the gold check dialog's layout to its fields, and clears them again on
 * unbind. The constructor looks up each view by id inside source and fails if a view is missing or
 * has the wrong type. unbind sets the fields to null and may be called only once per binding.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RealGoodsGoldCheckDialog_ViewBinding implements Unbinder {
    private RealGoodsGoldCheckDialog target;

    @UiThread
    public RealGoodsGoldCheckDialog_ViewBinding(RealGoodsGoldCheckDialog target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when its view is absent or
        // has the wrong type.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mNormalAction = Utils.findRequiredViewAsType(source, R.id.normal_action, "field 'mNormalAction'", Button.class);
        target.mDangerAction = Utils.findRequiredViewAsType(source, R.id.danger_action, "field 'mDangerAction'", Button.class);
        target.mVipRouter = Utils.findRequiredViewAsType(source, R.id.vipRouter, "field 'mVipRouter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealGoodsGoldCheckDialog target = this.target;
        // target is set to null after the first unbind, so a second call is detected here and
        // throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMessage = null;
        target.mNormalAction = null;
        target.mDangerAction = null;
        target.mVipRouter = null;
    }
}
