/*
 * Assigns the content text and the background frame of ReadGuidePopupActivity, by default from the
 * window's decor view. unbind sets both fields and the stored target to null, so the activity must
 * not touch them afterwards. A second unbind throws IllegalStateException.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReadGuidePopupActivity_ViewBinding implements Unbinder {
  private ReadGuidePopupActivity target;

  @UiThread
  public ReadGuidePopupActivity_ViewBinding(ReadGuidePopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadGuidePopupActivity_ViewBinding(ReadGuidePopupActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is absent from the layout.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadGuidePopupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mBackground = null;
  }
}
