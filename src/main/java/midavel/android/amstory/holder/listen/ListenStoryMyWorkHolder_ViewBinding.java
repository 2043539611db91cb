/*
 * Connects the four ListenStoryMyWorkHolder views to the source layout and releases them on
 * unbind. Each findRequiredViewAsType call throws if its id is absent or the view has another
 * type, and the message names the field, so a layout change shows up at bind time.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListenStoryMyWorkHolder_ViewBinding implements Unbinder {
  private ListenStoryMyWorkHolder target;

  @UiThread
  public ListenStoryMyWorkHolder_ViewBinding(ListenStoryMyWorkHolder target, View source) {
    this.target = target;

    target.mItemCover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'mItemCover'", ImageView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemDuration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'mItemDuration'", TextView.class);
    target.mItemListenCount = Utils.findRequiredViewAsType(source, R.id.item_listen_count, "field 'mItemListenCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenStoryMyWorkHolder target = this.target;
    // unbind may run only once. The local copy lets the fields be cleared after this.target is
    // nulled, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemCover = null;
    target.mItemTitle = null;
    target.mItemDuration = null;
    target.mItemListenCount = null;
  }
}
