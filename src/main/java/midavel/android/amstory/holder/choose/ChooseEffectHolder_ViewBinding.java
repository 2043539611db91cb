/*
 * Finds the picture and name views of a ChooseEffectHolder in the inflated row and clears them on
 * unbind. Unbind may succeed only once.
 */
package midavel.android.amstory.holder.choose;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseEffectHolder_ViewBinding implements Unbinder {
    private ChooseEffectHolder target;

    @UiThread
    public ChooseEffectHolder_ViewBinding(ChooseEffectHolder target, View source) {
        this.target = target;

        // Requires the picture view to be an AppCompatImageView, not just any ImageView; otherwise
        // the lookup throws IllegalStateException naming the field.
        target.mItemEffectPic = Utils.findRequiredViewAsType(source, R.id.item_effect_pic, "field 'mItemEffectPic'", AppCompatImageView.class);
        target.mItemEffectName = Utils.findRequiredViewAsType(source, R.id.item_effect_name, "field 'mItemEffectName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseEffectHolder target = this.target;
        // Dropping target before nulling the fields makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemEffectPic = null;
        target.mItemEffectName = null;
    }
}
