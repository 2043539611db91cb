/*
 * Connects the twenty-four view fields of a RecordActivity to views in its layout. These include
 * the paragraph text, previous and next arrows, the animated record button, title and author,
 * listen controls, progress and percent readouts, the title bar, home and end buttons, the
 * waveform with its start and end markers, hints, finish and re-record controls, the background,
 * the mask and the containers. The one-argument constructor searches the window's decor view, and
 * the two-argument one takes any root. unbind sets every bound field back to null.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.WaveformView;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or if the view is not an
    // instance of the named class. A layout change that drops or retypes one of these views
    // therefore fails here at binding time rather than later. The quoted field name is what the
    // failure message reports.
    target.paragraphTv = Utils.findRequiredViewAsType(source, R.id.paragraphTv, "field 'paragraphTv'", ParagraphTextView.class);
    target.mFuncBefore = Utils.findRequiredViewAsType(source, R.id.func_before, "field 'mFuncBefore'", ImageView.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, R.id.func_next, "field 'mFuncNext'", ImageView.class);
    target.mRecordFuncRecord = Utils.findRequiredViewAsType(source, R.id.record_func_record, "field 'mRecordFuncRecord'", LottieAnimationView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mAuthorText = Utils.findRequiredViewAsType(source, R.id.authorText, "field 'mAuthorText'", TextView.class);
    target.mFuncListen = Utils.findRequiredViewAsType(source, R.id.func_listen, "field 'mFuncListen'", LinearLayout.class);
    target.mFuncListenContent = Utils.findRequiredViewAsType(source, R.id.func_listen_content, "field 'mFuncListenContent'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCurrentPercent = Utils.findRequiredViewAsType(source, R.id.current_percent, "field 'mCurrentPercent'", TextView.class);
    // This id is resolved through another package's R class rather than the app's own.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TitleBar.class);
    target.mFuncHome = Utils.findRequiredViewAsType(source, R.id.func_home, "field 'mFuncHome'", ImageView.class);
    target.mFuncEnd = Utils.findRequiredViewAsType(source, R.id.func_end, "field 'mFuncEnd'", ImageView.class);
    // The view found must be an instance of the app's own WaveformView, as with ParagraphTextView
    // and TitleBar above, or the cast check fails.
    target.mWaveform = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveform'", WaveformView.class);
    target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.start_marker, "field 'mStartMarker'", AppCompatImageView.class);
    target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.end_marker, "field 'mEndMarker'", AppCompatImageView.class);
    target.mFuncRecordHint = Utils.findRequiredViewAsType(source, R.id.func_record_hint, "field 'mFuncRecordHint'", ImageView.class);
    target.mFuncFinishRecord = Utils.findRequiredViewAsType(source, R.id.func_finish_record, "field 'mFuncFinishRecord'", TextView.class);
    target.mFuncReRecord = Utils.findRequiredViewAsType(source, R.id.funcReRecord, "field 'mFuncReRecord'", LinearLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    // The mask is the only field bound as a plain View, with no type check.
    target.mBlackMask = Utils.findRequiredView(source, R.id.black_mask, "field 'mBlackMask'");
    target.mParagraphContainer = Utils.findRequiredViewAsType(source, R.id.paragraphContainer, "field 'mParagraphContainer'", FrameLayout.class);
    target.mTextFuncContainer = Utils.findRequiredViewAsType(source, R.id.text_func_container, "field 'mTextFuncContainer'", FrameLayout.class);
    target.mFuncChangeTextSize = Utils.findRequiredViewAsType(source, R.id.funcChangeTextSize, "field 'mFuncChangeTextSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied into a local before the field is cleared, so the nulls below still
    // reach it, while a repeated call sees null and throws.
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound. Any field added to the constructor
    // needs a matching null here.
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
