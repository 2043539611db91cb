/*
 * Connects RecordActivity's view fields to the views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view, and the two-argument form searches
 * any given root. Each field is looked up by id and, where a type is given, cast to that type; a
 * missing view or a wrong type fails at once with the field's description. unbind clears the
 * stored target and then nulls every field it assigned.
 */
package midavel.android.amstory;

import midavel.android.amstory.customview.WaveformView;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as already cleared.
   */
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Using the decor view as the root lets ids be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class; the quoted
    // string names the field in that error.
    target.paragraphTv = Utils.findRequiredViewAsType(source, R.id.paragraphTv, "field 'paragraphTv'", ParagraphTextView.class);
    target.mFuncBefore = Utils.findRequiredViewAsType(source, R.id.func_before, "field 'mFuncBefore'", ImageView.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, R.id.func_next, "field 'mFuncNext'", ImageView.class);
    // The record button must be a LottieAnimationView in the layout, or binding fails.
    target.mRecordFuncRecord = Utils.findRequiredViewAsType(source, R.id.record_func_record, "field 'mRecordFuncRecord'", LottieAnimationView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleText'", TextView.class);
    target.mAuthorText = Utils.findRequiredViewAsType(source, R.id.authorText, "field 'mAuthorText'", TextView.class);
    target.mFuncListen = Utils.findRequiredViewAsType(source, R.id.func_listen, "field 'mFuncListen'", LinearLayout.class);
    target.mFuncListenContent = Utils.findRequiredViewAsType(source, R.id.func_listen_content, "field 'mFuncListenContent'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCurrentPercent = Utils.findRequiredViewAsType(source, R.id.current_percent, "field 'mCurrentPercent'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mFuncHome = Utils.findRequiredViewAsType(source, R.id.func_home, "field 'mFuncHome'", ImageView.class);
    target.mFuncEnd = Utils.findRequiredViewAsType(source, R.id.func_end, "field 'mFuncEnd'", ImageView.class);
    // The waveform and its two markers are bound separately, so the layout must contain all three
    // ids.
    target.mWaveform = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveform'", WaveformView.class);
    target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.start_marker, "field 'mStartMarker'", AppCompatImageView.class);
    target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.end_marker, "field 'mEndMarker'", AppCompatImageView.class);
    target.mFuncRecordHint = Utils.findRequiredViewAsType(source, R.id.func_record_hint, "field 'mFuncRecordHint'", ImageView.class);
    target.mFuncFinishRecord = Utils.findRequiredViewAsType(source, R.id.func_finish_record, "field 'mFuncFinishRecord'", TextView.class);
    target.mFuncReRecord = Utils.findRequiredViewAsType(source, R.id.funcReRecord, "field 'mFuncReRecord'", LinearLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    // This field is a plain View, so it is found without any type check.
    target.mBlackMask = Utils.findRequiredView(source, R.id.black_mask, "field 'mBlackMask'");
    target.mParagraphContainer = Utils.findRequiredViewAsType(source, R.id.paragraphContainer, "field 'mParagraphContainer'", FrameLayout.class);
    target.mTextFuncContainer = Utils.findRequiredViewAsType(source, R.id.text_func_container, "field 'mTextFuncContainer'", FrameLayout.class);
    // Every field assigned here has a matching null in unbind, so adding or removing a field means
    // changing both places.
    target.mFuncChangeTextSize = Utils.findRequiredViewAsType(source, R.id.funcChangeTextSize, "field 'mFuncChangeTextSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the stored field is cleared first, so a second call
    // finds null and throws.
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.paragraphTv = null;
    target.mFuncBefore = null;
    target.mFuncNext = null;
    target.mRecordFuncRecord = null;
    target.mTitleText = null;
    target.mAuthorText = null;
    target.mFuncListen = null;
    target.mFuncListenContent = null;
    target.mProgress = null;
    target.mCurrentPercent = null;
    target.mTitle = null;
    target.mFuncHome = null;
    target.mFuncEnd = null;
    target.mWaveform = null;
    target.mStartMarker = null;
    target.mEndMarker = null;
    target.mFuncRecordHint = null;
    target.mFuncFinishRecord = null;
    target.mFuncReRecord = null;
    target.mBackground = null;
    target.mBlackMask = null;
    target.mParagraphContainer = null;
    target.mTextFuncContainer = null;
    target.mFuncChangeTextSize = null;
  }
}
