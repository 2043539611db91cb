/*
 * Binds PictureDetailActivity's ViewPager and MagicIndicator from a view tree into its fields, and
 * unbind clears them. The activity-only constructor searches the decor view, so it must follow
 * setContentView. Missing or mistyped views throw during binding, and unbind can run once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views of PictureDetailActivity by id; unbind() releases them.
 */
public class PictureDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private PictureDetailActivity target;

  @UiThread
  public PictureDetailActivity_ViewBinding(PictureDetailActivity target) {
    // Roots the search at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureDetailActivity_ViewBinding(PictureDetailActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if either id is absent or has another type.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDetailActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mIndicator = null;
  }
}
