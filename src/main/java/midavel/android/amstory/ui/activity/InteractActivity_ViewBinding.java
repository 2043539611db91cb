/*
 * Binds InteractActivity's TabLayout and ViewPager and routes taps on interact_back to
 * target.onClick through a debouncing listener. The back view is not stored on the activity; it is
 * kept here so unbind can remove its listener. Every lookup throws if the id is missing or the
 * type does not match. Repeat unbind calls throw IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class InteractActivity_ViewBinding implements Unbinder {
  private InteractActivity target;

  private View interactBackView;

  @UiThread
  public InteractActivity_ViewBinding(InteractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InteractActivity_ViewBinding(final InteractActivity target, View source) {
    this.target = target;

    View view;
    target.mInteractTab = Utils.findRequiredViewAsType(source, R.id.interact_tab, "field 'mInteractTab'", TabLayout.class);
    target.mInteractViewpager = Utils.findRequiredViewAsType(source, R.id.interact_viewpager, "field 'mInteractViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.interact_back, "method 'onClick'");
    interactBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view straight through as the argument to onClick.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInteractTab = null;
    target.mInteractViewpager = null;

    // Detaching the listener releases the captured activity reference held by the anonymous class.
    interactBackView.setOnClickListener(null);
    interactBackView = null;
  }
}
