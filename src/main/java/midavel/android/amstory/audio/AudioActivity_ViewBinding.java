/*
 * Finds the numbered horizontal progress bar of an AudioActivity in a source view and stores it in
 * mProgress. A missing id or a view of another type throws with the field name. unbind() clears
 * the field and throws if called a second time.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.R;
import midavel.android.amstory.view.HorizontalProgressBarWithNumber;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of AudioActivity by id; unbind() releases them.
 */
public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target) {
    // The source defaults to the window's decor view, which must already hold the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", HorizontalProgressBarWithNumber.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
  }
}
