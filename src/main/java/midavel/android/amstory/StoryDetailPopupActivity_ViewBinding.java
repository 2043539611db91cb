/*
 * Binds fifteen views of the reading-mode popup to fields of StoryDetailPopupActivity by looking
 * each one up in a source view tree. Unlike the detail screen binding, it registers no listeners,
 * because the activity wires its own in initData. unbind sets every field back to null and throws
 * if called a second time.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryDetailPopupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private StoryDetailPopupActivity target;

  @UiThread
  public StoryDetailPopupActivity_ViewBinding(StoryDetailPopupActivity target) {
    // Defaults the lookup root to the window's decor view, so the activity's content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryDetailPopupActivity_ViewBinding(StoryDetailPopupActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class; the quoted text
    // names the field in the error.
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
    // These two fields are plain View, so no type check or cast is needed and findRequiredView is
    // enough.
    target.mFuncReadAllSelect = Utils.findRequiredView(source, R.id.func_read_all_select, "field 'mFuncReadAllSelect'");
    target.mFuncReadSingleSelect = Utils.findRequiredView(source, R.id.func_read_single_select, "field 'mFuncReadSingleSelect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target first, so a second unbind fails at the null check instead of
    // touching a released activity.
    StoryDetailPopupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
