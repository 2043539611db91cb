/*
 * Binds a ReadGuidePopupActivity's text content and background frame to views found under a root
 * view, which is the window's decor view by default, and resets both fields to null on unbind. A
 * lookup throws when its view is absent or of another type.
 */
package midavel.android.amstory.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class ReadGuidePopupActivity_ViewBinding implements Unbinder {
  private ReadGuidePopupActivity target;

  @UiThread
  public ReadGuidePopupActivity_ViewBinding(ReadGuidePopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadGuidePopupActivity_ViewBinding(ReadGuidePopupActivity target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    // The background id comes from the app's own R class, while the content id comes from the
    // imported one.
    target.mBackground = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.background, "field 'mBackground'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadGuidePopupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with the exception above.
    this.target = null;

    target.mContent = null;
    target.mBackground = null;
  }
}
