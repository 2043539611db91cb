/*
 * Binds and releases the four views of a CurrentBgmContentHolder: the constructor fills each field
 * from the source view, and unbind sets them back to null.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CurrentBgmContentHolder_ViewBinding implements Unbinder {
  private CurrentBgmContentHolder target;

  @UiThread
  public CurrentBgmContentHolder_ViewBinding(CurrentBgmContentHolder target, View source) {
    this.target = target;

    // All four lookups are required. The row layout must have item_name as a TextView,
    // item_seek_bar as a SeekBar, and item_locate and item_delete as ImageViews, or construction
    // throws.
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
    target.mItemSeekBar = Utils.findRequiredViewAsType(source, R.id.item_seek_bar, "field 'mItemSeekBar'", SeekBar.class);
    target.mItemLocate = Utils.findRequiredViewAsType(source, R.id.item_locate, "field 'mItemLocate'", ImageView.class);
    target.mItemDelete = Utils.findRequiredViewAsType(source, R.id.item_delete, "field 'mItemDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentBgmContentHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemName = null;
    target.mItemSeekBar = null;
    target.mItemLocate = null;
    target.mItemDelete = null;
  }
}
