/*
 * Binds a ListenItemNewStory's cover image and title text from the given root as required views
 * and nulls both on unbind, so the holder keeps no views afterwards.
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

/**
 * Binds the cover and title of a new story.
 */
public class ListenItemNewStory_ViewBinding implements Unbinder {
  private ListenItemNewStory target;

  @UiThread
  public ListenItemNewStory_ViewBinding(ListenItemNewStory target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenItemNewStory target = this.target;
    // Guards against a second unbind: target is already null after the first, so the call throws
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
  }
}
