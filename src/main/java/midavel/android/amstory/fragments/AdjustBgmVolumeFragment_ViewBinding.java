/*
 * Binds the four views of the volume fragment's layout to its fields from a given root view and
 * clears them on unbind. There is no decor-view constructor, so the caller must pass the
 * fragment's inflated view. No click listeners are set here; the fragment attaches its own. A
 * second unbind throws, because the target has already been nulled.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdjustBgmVolumeFragment_ViewBinding implements Unbinder {
  private AdjustBgmVolumeFragment target;

  @UiThread
  public AdjustBgmVolumeFragment_ViewBinding(AdjustBgmVolumeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mItemDelete = Utils.findRequiredViewAsType(source, R.id.item_delete, "field 'mItemDelete'", ImageView.class);
    target.mBgmName = Utils.findRequiredViewAsType(source, R.id.bgm_name, "field 'mBgmName'", TextView.class);
    target.mPlayingStatus = Utils.findRequiredViewAsType(source, R.id.playing_status, "field 'mPlayingStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustBgmVolumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mItemDelete = null;
    target.mBgmName = null;
    target.mPlayingStatus = null;
  }
}
