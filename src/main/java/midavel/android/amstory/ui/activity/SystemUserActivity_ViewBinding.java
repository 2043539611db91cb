/*
 * Connects SystemUserActivity's view fields to the views in its layout by id, and routes the close
 * button's clicks through a debouncing listener to the activity's onClick. The single-argument
 * constructor uses the window's decor view as the place to look up views. unbind nulls every bound
 * field and removes the click listener. It may be called once only: a second call throws.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SystemUserActivity_ViewBinding implements Unbinder {
  private SystemUserActivity target;

  private View closeView;

  @UiThread
  public SystemUserActivity_ViewBinding(SystemUserActivity target) {
    // Looks up views from the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemUserActivity_ViewBinding(final SystemUserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.mOthersHeadIcon = Utils.findRequiredViewAsType(source, R.id.others_head_icon, "field 'mOthersHeadIcon'", CircleImageView.class);
    target.mBlurBackground = Utils.findRequiredViewAsType(source, R.id.blurBackground, "field 'mBlurBackground'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbarName = Utils.findRequiredViewAsType(source, R.id.toolbarName, "field 'mToolbarName'", TextView.class);
    // The close view is looked up once, then cast and stored in closeView, so unbind can later
    // detach its listener.
    View view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores taps that come in quick succession before passing the click
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOthersName = Utils.findRequiredViewAsType(source, R.id.others_name, "field 'mOthersName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemUserActivity target = this.target;
    // Clearing target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOthersHeadIcon = null;
    target.mBlurBackground = null;
    target.mToolbar = null;
    target.mAppBar = null;
    target.mToolbarName = null;
    target.mClose = null;
    target.mOthersName = null;
    target.mDesc = null;
    target.mContent = null;

    // Removing the listener drops the view's reference to the activity through the anonymous click
    // handler.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
