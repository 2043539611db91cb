/*
 * Looks up three views of an ObstructionumActivity by id, stores them in its fields, and clears
 * those fields again in unbind(). The one-argument constructor searches the activity window's
 * decor view, while the two-argument form takes any root view. Each lookup throws if the id is
 * missing or the view has another type, so the layout must hold all three views.
 */
package midavel.android.amstory.ui.activity.obstructionum;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of ObstructionumActivity by id; unbind() releases them.
 */
public class ObstructionumActivity_ViewBinding implements Unbinder {
  private ObstructionumActivity target;

  @UiThread
  public ObstructionumActivity_ViewBinding(ObstructionumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObstructionumActivity_ViewBinding(ObstructionumActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TitleBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mExtraFunc = Utils.findRequiredViewAsType(source, R.id.extraFunc, "field 'mExtraFunc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObstructionumActivity target = this.target;
    // A second unbind() fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContainer = null;
    target.mExtraFunc = null;
  }
}
