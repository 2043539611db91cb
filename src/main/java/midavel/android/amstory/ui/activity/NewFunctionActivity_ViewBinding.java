/*
 * Connects NewFunctionActivity's mContainer field to the ViewPager with id container and nulls it
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 */
package midavel.android.amstory.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.R;

public class NewFunctionActivity_ViewBinding implements Unbinder {
  private NewFunctionActivity target;

  @UiThread
  public NewFunctionActivity_ViewBinding(NewFunctionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFunctionActivity_ViewBinding(NewFunctionActivity target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or not a ViewPager, instead of leaving a null
    // field.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFunctionActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
