/*
 * Binds DailyActivity's four view fields to views looked up by id under a root view, and clears
 * them again on unbind.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;
import com.google.android.flexbox.FlexboxLayout;

public class DailyActivity_ViewBinding implements Unbinder {
  private DailyActivity target;

  @UiThread
  public DailyActivity_ViewBinding(DailyActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyActivity_ViewBinding(DailyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another type, so a layout
    // missing any of these fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mTitleContent = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.title_content, "field 'mTitleContent'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", TextView.class);
    target.mPictureContainer = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.picture_container, "field 'mPictureContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTitleContent = null;
    target.mContent = null;
    target.mPictureContainer = null;
  }
}
