/*
 * Binds the single content text view of a CustomReadGuideVideo from the given root as a required
 * view and nulls it on unbind.
 */
package midavel.android.amstory.holder.readguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

/**
 * Binds the content text of a video guide entry.
 */
public class CustomReadGuideVideo_ViewBinding implements Unbinder {
  private CustomReadGuideVideo target;

  @UiThread
  public CustomReadGuideVideo_ViewBinding(CustomReadGuideVideo target, View source) {
    this.target = target;

    // The id resolves through the imported ucrop R class; a missing or non-TextView content view
    // throws here.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomReadGuideVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
