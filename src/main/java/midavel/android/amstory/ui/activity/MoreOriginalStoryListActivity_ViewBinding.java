/*
 * Looks up MoreOriginalStoryListActivity's title text, back icon and content list in a view tree
 * and stores them in the activity's fields. Taps on the createLogLl and createStoryLl views are
 * routed to the activity's onClick. The activity-only constructor searches the window's decor
 * view, so it must run after the content view is set. The two click views are kept here so unbind
 * can remove their listeners after nulling the fields, and unbind may run only once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and clicks of MoreOriginalStoryListActivity by id; unbind() releases them.
 */
public class MoreOriginalStoryListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are gone.
   */
  private MoreOriginalStoryListActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View createLogLlView;

  private View createStoryLlView;

  @UiThread
  public MoreOriginalStoryListActivity_ViewBinding(MoreOriginalStoryListActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreOriginalStoryListActivity_ViewBinding(final MoreOriginalStoryListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or its view has another type. The quoted
    // text names the field in that error.
    target.moreStoryListTitle = Utils.findRequiredViewAsType(source, R.id.moreStoryListTitle, "field 'moreStoryListTitle'", TextView.class);
    target.funcBack = Utils.findRequiredViewAsType(source, R.id.funcBack, "field 'funcBack'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    view = Utils.findRequiredView(source, R.id.createLogLl, "method 'onClick'");
    createLogLlView = view;
    // Debounced, so a rapid double tap reaches onClick once. Both views forward to the same
    // onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createStoryLl, "method 'onClick'");
    createStoryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreOriginalStoryListActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a repeat call always hits the guard above.
    this.target = null;

    target.moreStoryListTitle = null;
    target.funcBack = null;
    target.mContent = null;

    // Removing the listener drops its hold on the activity.
    createLogLlView.setOnClickListener(null);
    createLogLlView = null;

    createStoryLlView.setOnClickListener(null);
    createStoryLlView = null;
  }
}
