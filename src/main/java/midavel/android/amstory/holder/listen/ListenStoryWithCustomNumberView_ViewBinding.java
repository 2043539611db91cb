/*
 * Binds ListenStoryWithCustomNumberView.mFlex to the FlexboxLayout with id flex and clears it on
 * unbind. Binding throws if the layout lacks that id or holds another view type there.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class ListenStoryWithCustomNumberView_ViewBinding implements Unbinder {
  private ListenStoryWithCustomNumberView target;

  @UiThread
  public ListenStoryWithCustomNumberView_ViewBinding(ListenStoryWithCustomNumberView target,
      View source) {
    this.target = target;

    target.mFlex = Utils.findRequiredViewAsType(source, R.id.flex, "field 'mFlex'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenStoryWithCustomNumberView target = this.target;
    // Throwing on a null target makes a second unbind fail loudly after the first has cleared the
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlex = null;
  }
}
