/*
 * Binds BabyInfoActivity's single TitleBar field using the title id from the com.cjj R class. The
 * lookup searches the decor view unless a source view is given, and it throws if the view is
 * missing or is not a TitleBar.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.view.TitleBar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  private BabyInfoActivity target;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled right after the check, so only the first unbind gets past it; later calls
    // throw.
    this.target = null;

    target.mTitle = null;
  }
}
