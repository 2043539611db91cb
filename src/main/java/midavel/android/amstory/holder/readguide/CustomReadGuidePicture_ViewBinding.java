/*
 * Fills and clears the image field of CustomReadGuidePicture. The constructor stores the holder,
 * looks up the content view in the source and casts it to ImageView; unbind drops the holder and
 * then its field.
 */
package midavel.android.amstory.holder.readguide;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class CustomReadGuidePicture_ViewBinding implements Unbinder {
  private CustomReadGuidePicture target;

  @UiThread
  public CustomReadGuidePicture_ViewBinding(CustomReadGuidePicture target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomReadGuidePicture target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
