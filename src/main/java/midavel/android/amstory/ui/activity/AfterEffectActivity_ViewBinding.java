/*
 * ButterKnife view binding for AfterEffectActivity: the constructor assigns each bound field from
 * the inflated layout, and unbind sets the same fields back to null. It binds no click handlers,
 * so only view references are set and cleared. A binding object serves one activity and may be
 * unbound only once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.TitleBar;
import midavel.android.amstory.view.ae.CurrentBgmInfoView;
import midavel.android.amstory.view.ae.CurrentEffectInfoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class AfterEffectActivity_ViewBinding implements Unbinder {
  private AfterEffectActivity target;

  @UiThread
  public AfterEffectActivity_ViewBinding(AfterEffectActivity target) {
    // Uses the window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterEffectActivity_ViewBinding(AfterEffectActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to have the given class; the quoted field
    // name labels the error if either check fails.
    target.mAfterEffectTitle = Utils.findRequiredViewAsType(source, R.id.after_effect_title, "field 'mAfterEffectTitle'", TitleBar.class);
    target.mBeautify = Utils.findRequiredViewAsType(source, R.id.beautify, "field 'mBeautify'", LottieAnimationView.class);
    target.paragraphTv = Utils.findRequiredViewAsType(source, R.id.paragraphTv, "field 'paragraphTv'", ParagraphTextView.class);
    target.mFuncBefore = Utils.findRequiredViewAsType(source, R.id.func_before, "field 'mFuncBefore'", ImageView.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, R.id.func_next, "field 'mFuncNext'", ImageView.class);
    target.mFuncHome = Utils.findRequiredViewAsType(source, R.id.func_home, "field 'mFuncHome'", ImageView.class);
    target.mFuncEnd = Utils.findRequiredViewAsType(source, R.id.func_end, "field 'mFuncEnd'", ImageView.class);
    target.mFuncPlay = Utils.findRequiredViewAsType(source, R.id.func_play, "field 'mFuncPlay'", ImageView.class);
    target.mFuncSeek = Utils.findRequiredViewAsType(source, R.id.func_seek, "field 'mFuncSeek'", SeekBar.class);
    target.mFuncCurrentTime = Utils.findRequiredViewAsType(source, R.id.func_current_time, "field 'mFuncCurrentTime'", TextView.class);
    target.mFuncAllLength = Utils.findRequiredViewAsType(source, R.id.func_all_length, "field 'mFuncAllLength'", TextView.class);
    target.mSaveCraft = Utils.findRequiredViewAsType(source, R.id.save_craft, "field 'mSaveCraft'", LinearLayout.class);
    // The effect and background-music panels are custom views, so the layout must declare those
    // exact classes.
    target.mCurrentEffect = Utils.findRequiredViewAsType(source, R.id.current_effect, "field 'mCurrentEffect'", CurrentEffectInfoView.class);
    target.mFuncSoundTouch = Utils.findRequiredViewAsType(source, R.id.func_sound_touch, "field 'mFuncSoundTouch'", LinearLayout.class);
    target.mCurrentBgm = Utils.findRequiredViewAsType(source, R.id.current_bgm, "field 'mCurrentBgm'", CurrentBgmInfoView.class);
    // The last required view; the constructor sets no listeners, so unbind has only fields to
    // clear.
    target.mBeautifyStub = Utils.findRequiredViewAsType(source, R.id.beautifyStub, "field 'mBeautifyStub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterEffectActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor assigned, in the same order, so no view outlives the
    // binding through the activity.
    target.mAfterEffectTitle = null;
    target.mBeautify = null;
    target.paragraphTv = null;
    target.mFuncBefore = null;
    target.mFuncNext = null;
    target.mFuncHome = null;
    target.mFuncEnd = null;
    target.mFuncPlay = null;
    target.mFuncSeek = null;
    target.mFuncCurrentTime = null;
    target.mFuncAllLength = null;
    target.mSaveCraft = null;
    target.mCurrentEffect = null;
    target.mFuncSoundTouch = null;
    target.mCurrentBgm = null;
    target.mBeautifyStub = null;
  }
}
