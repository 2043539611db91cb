/*
 * Wires the view fields of AfterEffectActivity to the views of its layout and clears them again.
 * Construction looks up each view by its id under a root view and stores it in the matching field
 * of the activity. unbind reverses this by nulling every field. A binding can be unbound only
 * once: the first call drops its reference to the activity, and a second call throws.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.CurrentEffectInfoView;
import midavel.android.amstory.view.ParagraphTextView;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class AfterEffectActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the binding as
   * already cleared.
   */
  private AfterEffectActivity target;

  @UiThread
  public AfterEffectActivity_ViewBinding(AfterEffectActivity target) {
    // Searches from the window's decor view, so the activity's content layout must be set before
    // this constructor runs, or the required lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterEffectActivity_ViewBinding(AfterEffectActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing under source or
    // the view has a different type. A layout change that drops or retypes one of these ids
    // therefore breaks construction instead of leaving a null field.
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
    // The save, background and current-music entries are bound as LinearLayout containers rather
    // than single widgets, so the layouts for these ids must keep that type.
    target.mSaveCraft = Utils.findRequiredViewAsType(source, R.id.save_craft, "field 'mSaveCraft'", LinearLayout.class);
    target.mCurrentEffect = Utils.findRequiredViewAsType(source, R.id.current_effect, "field 'mCurrentEffect'", CurrentEffectInfoView.class);
    target.mFuncBackground = Utils.findRequiredViewAsType(source, R.id.func_background, "field 'mFuncBackground'", LinearLayout.class);
    target.mBgmName = Utils.findRequiredViewAsType(source, R.id.bgm_name, "field 'mBgmName'", TextView.class);
    target.mBgmSeekBar = Utils.findRequiredViewAsType(source, R.id.bgm_seek_bar, "field 'mBgmSeekBar'", SeekBar.class);
    target.mBgmDelete = Utils.findRequiredViewAsType(source, R.id.bgm_delete, "field 'mBgmDelete'", ImageView.class);
    target.mCurrentBgm = Utils.findRequiredViewAsType(source, R.id.current_bgm, "field 'mCurrentBgm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local first, so the activity can still be reached for clearing after
    // the binding's own reference is nulled below.
    AfterEffectActivity target = this.target;
    if (target == null) {
      // A second call to unbind lands here, because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this point the activity no longer holds these views; any activity code that runs after
    // unbind must expect these fields to be null.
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
    target.mFuncBackground = null;
    target.mBgmName = null;
    target.mBgmSeekBar = null;
    target.mBgmDelete = null;
    target.mCurrentBgm = null;
  }
}
