/*
 * Connects StoryDetailPopupActivity's view fields to the views of its layout and clears them
 * again. The one-argument constructor binds against the window's decor view. The two-argument form
 * looks up each id under the given root, and each lookup throws an exception naming the field if
 * the view is missing or of another type. unbind nulls every field and drops its reference to the
 * activity, so calling it a second time throws IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryDetailPopupActivity_ViewBinding implements Unbinder {
  private StoryDetailPopupActivity target;

  @UiThread
  public StoryDetailPopupActivity_ViewBinding(StoryDetailPopupActivity target) {
    // The decor view must already hold the layout, so this has to run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryDetailPopupActivity_ViewBinding(StoryDetailPopupActivity target, View source) {
    this.target = target;

    // Fields are written directly on the activity, so they cannot be private there.
    target.mStoryPopupReadingTimeStub = Utils.findRequiredViewAsType(source, R.id.story_popup_reading_time_stub, "field 'mStoryPopupReadingTimeStub'", TextView.class);
    target.mStoryPopupReadingTimeContent = Utils.findRequiredViewAsType(source, R.id.story_popup_reading_time_content, "field 'mStoryPopupReadingTimeContent'", TextView.class);
    target.mStoryPopupReadingDeaconStub = Utils.findRequiredViewAsType(source, R.id.story_popup_reading_deacon_stub, "field 'mStoryPopupReadingDeaconStub'", TextView.class);
    target.mStoryPopupDeaconGuideContent = Utils.findRequiredViewAsType(source, R.id.story_popup_deacon_guide_content, "field 'mStoryPopupDeaconGuideContent'", TextView.class);
    target.mStoryPopupFuncClose = Utils.findRequiredViewAsType(source, R.id.story_popup_func_close, "field 'mStoryPopupFuncClose'", TextView.class);
    target.mStoryPopupFuncNext = Utils.findRequiredViewAsType(source, R.id.story_popup_func_next, "field 'mStoryPopupFuncNext'", TextView.class);
    target.mFuncReadAllPic = Utils.findRequiredViewAsType(source, R.id.func_read_all_pic, "field 'mFuncReadAllPic'", ImageView.class);
    target.mFuncReadAllWording = Utils.findRequiredViewAsType(source, R.id.func_read_all_wording, "field 'mFuncReadAllWording'", TextView.class);
    target.mFuncReadAll = Utils.findRequiredViewAsType(source, R.id.func_read_all, "field 'mFuncReadAll'", LinearLayout.class);
    target.mFuncReadSinglePic = Utils.findRequiredViewAsType(source, R.id.func_read_single_pic, "field 'mFuncReadSinglePic'", ImageView.class);
    target.mFuncReadSingleWording = Utils.findRequiredViewAsType(source, R.id.func_read_single_wording, "field 'mFuncReadSingleWording'", TextView.class);
    target.mFuncReadSingle = Utils.findRequiredViewAsType(source, R.id.func_read_single, "field 'mFuncReadSingle'", LinearLayout.class);
    target.mFuncContainer = Utils.findRequiredViewAsType(source, R.id.func_container, "field 'mFuncContainer'", LinearLayout.class);
    // The two select markers are plain Views, so no type check is made for them.
    target.mFuncReadAllSelect = Utils.findRequiredView(source, R.id.func_read_all_select, "field 'mFuncReadAllSelect'");
    target.mFuncReadSingleSelect = Utils.findRequiredView(source, R.id.func_read_single_select, "field 'mFuncReadSingleSelect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryDetailPopupActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these fields; each of them is now null.
    target.mStoryPopupReadingTimeStub = null;
    target.mStoryPopupReadingTimeContent = null;
    target.mStoryPopupReadingDeaconStub = null;
    target.mStoryPopupDeaconGuideContent = null;
    target.mStoryPopupFuncClose = null;
    target.mStoryPopupFuncNext = null;
    target.mFuncReadAllPic = null;
    target.mFuncReadAllWording = null;
    target.mFuncReadAll = null;
    target.mFuncReadSinglePic = null;
    target.mFuncReadSingleWording = null;
    target.mFuncReadSingle = null;
    target.mFuncContainer = null;
    target.mFuncReadAllSelect = null;
    target.mFuncReadSingleSelect = null;
  }
}
