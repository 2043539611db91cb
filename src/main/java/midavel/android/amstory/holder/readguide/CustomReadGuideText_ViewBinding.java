/*
 * Fills and clears the text field of CustomReadGuideText. The constructor stores the holder and
 * assigns the looked-up view, and unbind drops both.
 */
package midavel.android.amstory.holder.readguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class CustomReadGuideText_ViewBinding implements Unbinder {
  private CustomReadGuideText target;

  @UiThread
  public CustomReadGuideText_ViewBinding(CustomReadGuideText target, View source) {
    this.target = target;

    // Throws an exception when the view is absent or is not a TextView, so every layout used with
    // this holder needs a TextView with id content.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomReadGuideText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
