/*
 * Binds SplashActivity's mTopStart image view from a view tree into its field, and unbind clears
 * it. Binding fails if the view is missing or not an ImageView, and unbind throws on a second
 * call.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of SplashActivity by id; unbind() releases them.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound.
   */
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Needs the content view set; searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if top_start is absent or not an ImageView.
    target.mTopStart = Utils.findRequiredViewAsType(source, R.id.top_start, "field 'mTopStart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Only one unbind is allowed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopStart = null;
  }
}
