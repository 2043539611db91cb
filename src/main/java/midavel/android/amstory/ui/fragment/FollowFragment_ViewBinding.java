/*
 * Binds three views of a FollowFragment: a refresh content layout and two LinearLayout buttons.
 * Both buttons send their clicks to the fragment's single onClick. The two buttons are also kept
 * in private fields, so unbind() can detach their listeners as well as null the fragment's fields.
 * Any missing id, or a view of the wrong type, throws at construction.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentExtendsLayout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  /**
   * These hold the same views as the fragment's fields, because unbind() needs them after it has
   * cleared target's references.
   */
  private View view_createStoryLl;
  private View view_createLogLl;

  @UiThread
  public FollowFragment_ViewBinding(final FollowFragment target, View source) {
    this.target = target;

    View view;
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentExtendsLayout.class);
    // The view is found once and then cast, because the same instance serves both as the field and
    // as the click source.
    view = Utils.findRequiredView(source, midavel.android.amstory.R.id.createStoryLl, "field 'mCreateStoryLl' and method 'onClick'");
    target.mCreateStoryLl = Utils.castView(view, midavel.android.amstory.R.id.createStoryLl, "field 'mCreateStoryLl'", LinearLayout.class);
    view_createStoryLl = view;
    // DebouncingOnClickListener drops a click that comes too soon after another. Both buttons call
    // target.onClick, which has to tell them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, midavel.android.amstory.R.id.createLogLl, "field 'mCreateLogLl' and method 'onClick'");
    target.mCreateLogLl = Utils.castView(view, midavel.android.amstory.R.id.createLogLl, "field 'mCreateLogLl'", LinearLayout.class);
    view_createLogLl = view;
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
    FollowFragment target = this.target;
    // target becomes null below, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mCreateStoryLl = null;
    target.mCreateLogLl = null;

    // Removing the listeners stops the views from calling onClick on a fragment whose fields are
    // already null.
    view_createStoryLl.setOnClickListener(null);
    view_createStoryLl = null;
    view_createLogLl.setOnClickListener(null);
    view_createLogLl = null;
  }
}
