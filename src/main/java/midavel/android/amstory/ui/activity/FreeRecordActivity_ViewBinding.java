/*
 * Binds the nine views of a FreeRecordActivity to its fields by resource id and clears them again
 * on unbind. Either constructor can be used: one takes only the activity and searches its window's
 * decor view, the other takes an explicit root view. Each lookup through ButterKnife's
 * findRequiredViewAsType throws if the id is absent or the view has another type, and the quoted
 * field name goes into that error. Binding is meant to be undone exactly once.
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

import com.airbnb.lottie.LottieAnimationView;

public class FreeRecordActivity_ViewBinding implements Unbinder {
  private FreeRecordActivity target;

  @UiThread
  public FreeRecordActivity_ViewBinding(FreeRecordActivity target) {
    // Delegates to the two-argument form with the window's decor view as root, so every lookup
    // searches the whole window rather than one subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeRecordActivity_ViewBinding(FreeRecordActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mFuncBgm = Utils.findRequiredViewAsType(source, R.id.funcBgm, "field 'mFuncBgm'", TextView.class);
    target.mFuncListen = Utils.findRequiredViewAsType(source, R.id.funcListen, "field 'mFuncListen'", TextView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.funcRecord, "field 'mFuncRecord'", LottieAnimationView.class);
    target.mFuncFinish = Utils.findRequiredViewAsType(source, R.id.funcFinish, "field 'mFuncFinish'", TextView.class);
    target.mFuncContainer = Utils.findRequiredViewAsType(source, R.id.funcContainer, "field 'mFuncContainer'", LinearLayout.class);
    target.mRecordInfo = Utils.findRequiredViewAsType(source, R.id.recordInfo, "field 'mRecordInfo'", TextView.class);
    target.mStubSoundCheckIn = Utils.findRequiredViewAsType(source, R.id.stubSoundCheckIn, "field 'mStubSoundCheckIn'", TextView.class);
    target.mAnim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'mAnim'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRecordActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here with IllegalStateException
    // instead of quietly repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mFuncBgm = null;
    target.mFuncListen = null;
    target.mFuncRecord = null;
    target.mFuncFinish = null;
    target.mFuncContainer = null;
    target.mRecordInfo = null;
    target.mStubSoundCheckIn = null;
    target.mAnim = null;
  }
}
