/*
 * Connects ChangeTextSizeDialog's seek bar and blank view fields to views found by id, and clears
 * them again on unbind. Each binding instance can be unbound only once.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;

public class ChangeTextSizeDialog_ViewBinding implements Unbinder {

    private ChangeTextSizeDialog target;

    @UiThread
    public ChangeTextSizeDialog_ViewBinding(ChangeTextSizeDialog target) {
        // Looks the views up under the dialog window's decor view, so the window must already
        // exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeTextSizeDialog_ViewBinding(ChangeTextSizeDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not an
        // IndicatorSeekBar. The quoted string names the field in that error.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", IndicatorSeekBar.class);
        target.mBlankView = Utils.findRequiredView(source, R.id.blankView, "field 'mBlankView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeTextSizeDialog target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeekBar = null;
        target.mBlankView = null;
    }
}
