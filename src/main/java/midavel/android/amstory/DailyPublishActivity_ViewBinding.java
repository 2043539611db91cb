/*
 * Finds seven required views of the publishing screen under a root view: the title bar, title and
 * content inputs, the add-picture image, the visibility label, its toggle frame and the picture
 * container. It assigns them to the activity's fields and nulls all of them on unbind. The
 * one-argument constructor uses the window's decor view as root.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class DailyPublishActivity_ViewBinding implements Unbinder {
  private DailyPublishActivity target;

  @UiThread
  public DailyPublishActivity_ViewBinding(DailyPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyPublishActivity_ViewBinding(DailyPublishActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view is not of the given class, so a layout
    // change surfaces at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    target.mEditAddPic = Utils.findRequiredViewAsType(source, R.id.edit_add_pic, "field 'mEditAddPic'", ImageView.class);
    target.mLogVisibility = Utils.findRequiredViewAsType(source, R.id.log_visibility, "field 'mLogVisibility'", TextView.class);
    target.mFuncChangeDailyVisibility = Utils.findRequiredViewAsType(source, R.id.func_change_daily_visibility, "field 'mFuncChangeDailyVisibility'", FrameLayout.class);
    target.mPictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'mPictureContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyPublishActivity target = this.target;
    // Unbinding twice throws, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's hold on the views.
    target.mTitle = null;
    target.mEditTitle = null;
    target.mEditContent = null;
    target.mEditAddPic = null;
    target.mLogVisibility = null;
    target.mFuncChangeDailyVisibility = null;
    target.mPictureContainer = null;
  }
}
