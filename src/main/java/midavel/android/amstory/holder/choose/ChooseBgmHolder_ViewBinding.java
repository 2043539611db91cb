/*
 * Looks up the name, play and download views of a ChooseBgmHolder by id, stores them in its
 * fields, and nulls them on unbind. The constructor expects the inflated row as source and runs on
 * the UI thread.
 */
package midavel.android.amstory.holder.choose;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseBgmHolder_ViewBinding implements Unbinder {
    private ChooseBgmHolder target;

    @UiThread
    public ChooseBgmHolder_ViewBinding(ChooseBgmHolder target, View source) {
        this.target = target;

        // Each lookup checks both presence and class and throws IllegalStateException naming the
        // quoted field on a mismatch. A layout edit that drops or retypes one of these views
        // therefore fails here at once.
        target.mItemBgmNameDetail = Utils.findRequiredViewAsType(source, R.id.item_bgm_name_detail, "field 'mItemBgmNameDetail'", TextView.class);
        target.mItemSoundPlay = Utils.findRequiredViewAsType(source, R.id.item_sound_play, "field 'mItemSoundPlay'", ImageView.class);
        target.mItemFuncDownload = Utils.findRequiredViewAsType(source, R.id.item_func_download, "field 'mItemFuncDownload'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseBgmHolder target = this.target;
        // Guards against a second unbind: target is cleared first, so any repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemBgmNameDetail = null;
        target.mItemSoundPlay = null;
        target.mItemFuncDownload = null;
    }
}
