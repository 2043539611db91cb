/*
 * Assigns the holder's FlexboxLayout field from source and clears it on unbind; the first unbind
 * drops the holder, so a second one throws.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class TellStoryWithCustomNumberView_ViewBinding implements Unbinder {
  private TellStoryWithCustomNumberView target;

  @UiThread
  public TellStoryWithCustomNumberView_ViewBinding(TellStoryWithCustomNumberView target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a FlexboxLayout.
    target.mFlex = Utils.findRequiredViewAsType(source, R.id.flex, "field 'mFlex'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TellStoryWithCustomNumberView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlex = null;
  }
}
