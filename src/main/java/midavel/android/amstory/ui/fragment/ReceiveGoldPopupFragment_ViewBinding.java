/*
 * Binds a ReceiveGoldPopupFragment's Lottie animation and gold view fields to views found under
 * the given source view, and nulls both on unbind. Each lookup fails, naming the field, if the
 * view is absent or of another type.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.view.ReceiveGoldView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class ReceiveGoldPopupFragment_ViewBinding implements Unbinder {
  private ReceiveGoldPopupFragment target;

  @UiThread
  public ReceiveGoldPopupFragment_ViewBinding(ReceiveGoldPopupFragment target, View source) {
    this.target = target;

    target.mGoldAnim = Utils.findRequiredViewAsType(source, R.id.gold_anim, "field 'mGoldAnim'", LottieAnimationView.class);
    target.mGoldView = Utils.findRequiredViewAsType(source, R.id.gold_view, "field 'mGoldView'", ReceiveGoldView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveGoldPopupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of writing to the fragment again.
    this.target = null;

    target.mGoldAnim = null;
    target.mGoldView = null;
  }
}
