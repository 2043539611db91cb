/*
 * Binds the seek bar, delete button, name label and play-status icon of AdjustBgmVolumeFragment
 * from a given root view. unbind clears them and detaches from the target.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdjustBgmVolumeFragment_ViewBinding implements Unbinder {
    private AdjustBgmVolumeFragment target;

    @UiThread
    public AdjustBgmVolumeFragment_ViewBinding(AdjustBgmVolumeFragment target, View source) {
        this.target = target;
        // Each lookup is required, so a missing id fails at bind time instead of leaving a null
        // field.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mItemDelete = Utils.findRequiredViewAsType(source, R.id.item_delete, "field 'mItemDelete'", ImageView.class);
        target.mBgmName = Utils.findRequiredViewAsType(source, R.id.bgm_name, "field 'mBgmName'", TextView.class);
        target.mPlayingStatus = Utils.findRequiredViewAsType(source, R.id.playing_status, "field 'mPlayingStatus'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AdjustBgmVolumeFragment target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSeekBar = null;
        target.mItemDelete = null;
        target.mBgmName = null;
        target.mPlayingStatus = null;
    }
}
