/*
 * Binds MyDraftActivity's back icon, TabLayout and ViewPager from a view tree into its fields, and
 * unbind clears them. The activity-only constructor searches the decor view, so setContentView
 * must have run. A missing or mistyped view throws while binding, and unbind may run once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of MyDraftActivity by id; unbind() releases them.
 */
public class MyDraftActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private MyDraftActivity target;

  @UiThread
  public MyDraftActivity_ViewBinding(MyDraftActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDraftActivity_ViewBinding(MyDraftActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of another type.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDraftActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTab = null;
    target.mContent = null;
  }
}
