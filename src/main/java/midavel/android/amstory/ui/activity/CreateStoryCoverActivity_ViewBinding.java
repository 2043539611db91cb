/*
 * Binds four view fields of a CreateStoryCoverActivity to views found under a root view, and nulls
 * them on unbind. The one-argument constructor searches the activity's window decor view, and each
 * ButterKnife required lookup fails if the id is missing or the view has a different type. Call
 * unbind at most once, since it clears its target reference before the fields.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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

    target.topRightTv = Utils.findRequiredViewAsType(source, R.id.topRightTv, "field 'topRightTv'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleEt, "field 'titleEt'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.addImageLl = Utils.findRequiredViewAsType(source, R.id.addImageLl, "field 'addImageLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateStoryCoverActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightTv = null;
    target.titleEt = null;
    target.imageView = null;
    target.addImageLl = null;
  }
}
