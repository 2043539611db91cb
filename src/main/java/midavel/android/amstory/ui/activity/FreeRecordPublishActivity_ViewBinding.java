/*
 * Binds the fifteen views of FreeRecordPublishActivity to its fields by resource id and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view;
 * the two-argument one searches a given root. Each lookup through ButterKnife's
 * findRequiredViewAsType throws when the id is missing or the view is of another type, naming the
 * field in the message, so a layout that lacks any of these ids fails as soon as binding runs.
 * unbind nulls the stored target first and then every bound field, and a second call throws
 * IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FreeRecordPublishActivity_ViewBinding implements Unbinder {
  private FreeRecordPublishActivity target;

  @UiThread
  public FreeRecordPublishActivity_ViewBinding(FreeRecordPublishActivity target) {
    // Uses the decor view as root so ids anywhere in the window are found, including those of the
    // FlowLayout and ConstraintLayout sections.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeRecordPublishActivity_ViewBinding(FreeRecordPublishActivity target, View source) {
    // The target is stored before any lookup so that unbind can reach the same activity later.
    this.target = target;

    target.mFuncBack = Utils.findRequiredViewAsType(source, R.id.funcBack, "field 'mFuncBack'", ImageView.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'mTagContainer'", FlowLayout.class);
    target.mFuncMinusGold = Utils.findRequiredViewAsType(source, R.id.funcMinusGold, "field 'mFuncMinusGold'", ImageView.class);
    target.mGoldContent = Utils.findRequiredViewAsType(source, R.id.goldContent, "field 'mGoldContent'", TextView.class);
    target.mFuncPlusGold = Utils.findRequiredViewAsType(source, R.id.funcPlusGold, "field 'mFuncPlusGold'", ImageView.class);
    target.mFuncPublish = Utils.findRequiredViewAsType(source, R.id.funcPublish, "field 'mFuncPublish'", TextView.class);
    target.mFuncUploadCover = Utils.findRequiredViewAsType(source, R.id.funcUploadCover, "field 'mFuncUploadCover'", FrameLayout.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", EditText.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mStubPublishType = Utils.findRequiredViewAsType(source, R.id.stubPublishType, "field 'mStubPublishType'", TextView.class);
    target.mStubPublishGold = Utils.findRequiredViewAsType(source, R.id.stubPublishGold, "field 'mStubPublishGold'", TextView.class);
    target.mPublishGoldFuncContainer = Utils.findRequiredViewAsType(source, R.id.publishGoldFuncContainer, "field 'mPublishGoldFuncContainer'", LinearLayout.class);
    target.mVisibilityLevelText = Utils.findRequiredViewAsType(source, R.id.visibilityLevelText, "field 'mVisibilityLevelText'", TextView.class);
    target.mVisibilityLevel = Utils.findRequiredViewAsType(source, R.id.visibilityLevel, "field 'mVisibilityLevel'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRecordPublishActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast here instead of quietly
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncBack = null;
    target.mTagContainer = null;
    target.mFuncMinusGold = null;
    target.mGoldContent = null;
    target.mFuncPlusGold = null;
    target.mFuncPublish = null;
    target.mFuncUploadCover = null;
    target.mAuthor = null;
    target.mTitle = null;
    target.mCover = null;
    target.mStubPublishType = null;
    target.mStubPublishGold = null;
    target.mPublishGoldFuncContainer = null;
    target.mVisibilityLevelText = null;
    target.mVisibilityLevel = null;
  }
}
