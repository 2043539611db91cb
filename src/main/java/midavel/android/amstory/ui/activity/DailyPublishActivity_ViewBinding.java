/*
 * Binds DailyPublishActivity's seven view fields to the views with matching ids under a root view,
 * and releases them on unbind.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;
import com.google.android.flexbox.FlexboxLayout;

public class DailyPublishActivity_ViewBinding implements Unbinder {
  private DailyPublishActivity target;

  @UiThread
  public DailyPublishActivity_ViewBinding(DailyPublishActivity target) {
    // With only the activity given, its window's decor view is the root, so ids are looked up
    // across the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyPublishActivity_ViewBinding(DailyPublishActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view is of another type, so a layout
    // lacking one of these views fails here rather than later.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mEditTitle = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.edit_title, "field 'mEditTitle'", EditText.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.edit_content, "field 'mEditContent'", EditText.class);
    // mEditAddPic is bound once here; tiles built later in code with the same id are not bound to
    // it.
    target.mEditAddPic = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.edit_add_pic, "field 'mEditAddPic'", ImageView.class);
    target.mLogVisibility = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.log_visibility, "field 'mLogVisibility'", TextView.class);
    target.mFuncChangeDailyVisibility = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_change_daily_visibility, "field 'mFuncChangeDailyVisibility'", FrameLayout.class);
    target.mPictureContainer = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.picture_container, "field 'mPictureContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyPublishActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views once unbinding is done.
    target.mTitle = null;
    target.mEditTitle = null;
    target.mEditContent = null;
    target.mEditAddPic = null;
    target.mLogVisibility = null;
    target.mFuncChangeDailyVisibility = null;
    target.mPictureContainer = null;
  }
}
