/*
 * Finds four required views (a top-right label, a title input, an image and an add-image row)
 * under a root view and stores them in the activity's fields, then nulls them on unbind. The
 * one-argument constructor uses the window's decor view as that root.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateStoryCoverActivity_ViewBinding implements Unbinder {
  private CreateStoryCoverActivity target;

  @UiThread
  public CreateStoryCoverActivity_ViewBinding(CreateStoryCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateStoryCoverActivity_ViewBinding(CreateStoryCoverActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.topRightTv = Utils.findRequiredViewAsType(source, R.id.topRightTv, "field 'topRightTv'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleEt, "field 'titleEt'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.addImageLl = Utils.findRequiredViewAsType(source, R.id.addImageLl, "field 'addImageLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateStoryCoverActivity target = this.target;
    // Nulling this.target before the fields makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightTv = null;
    target.titleEt = null;
    target.imageView = null;
    target.addImageLl = null;
  }
}
