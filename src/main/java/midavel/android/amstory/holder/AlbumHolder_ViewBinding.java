/*
 * Fills an AlbumHolder's two view fields from its item view and clears them again. The constructor
 * looks each id up as a required view of the expected type, and unbind nulls the fields.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the cover and title of one story of a set.
 */
public class AlbumHolder_ViewBinding implements Unbinder {
  private AlbumHolder target;

  @UiThread
  public AlbumHolder_ViewBinding(AlbumHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws with the field named in the message.
    target.mItemCover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'mItemCover'", ImageView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the check above.
    this.target = null;

    target.mItemCover = null;
    target.mItemTitle = null;
  }
}
