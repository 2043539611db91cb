/*
 * Connects the eight view fields of PayCheckActivity to their layout views by id and clears them
 * on unbind. The one-argument constructor uses the activity window's decor view as the search
 * root, while the two-argument form takes any root view. Each lookup checks both presence and
 * type, so a layout missing one of these ids fails while binding rather than later at first use.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PayCheckActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private PayCheckActivity target;

  @UiThread
  public PayCheckActivity_ViewBinding(PayCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCheckActivity_ViewBinding(PayCheckActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mPriceCurrent = Utils.findRequiredViewAsType(source, R.id.priceCurrent, "field 'mPriceCurrent'", TextView.class);
    target.mPriceOrigin = Utils.findRequiredViewAsType(source, R.id.priceOrigin, "field 'mPriceOrigin'", TextView.class);
    target.mFuncCheckAli = Utils.findRequiredViewAsType(source, R.id.funcCheckAli, "field 'mFuncCheckAli'", CheckBox.class);
    target.mPaymentAli = Utils.findRequiredViewAsType(source, R.id.paymentAli, "field 'mPaymentAli'", RelativeLayout.class);
    target.mFuncCheckWx = Utils.findRequiredViewAsType(source, R.id.funcCheckWx, "field 'mFuncCheckWx'", CheckBox.class);
    target.mPaymentWx = Utils.findRequiredViewAsType(source, R.id.paymentWx, "field 'mPaymentWx'", RelativeLayout.class);
    target.mFuncPay = Utils.findRequiredViewAsType(source, R.id.funcPay, "field 'mFuncPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws IllegalStateException rather than
    // running twice.
    this.target = null;

    // Each of the eight fields assigned in the constructor is nulled here, so the activity holds
    // no view references from this binding.
    target.mTitle = null;
    target.mPriceCurrent = null;
    target.mPriceOrigin = null;
    target.mFuncCheckAli = null;
    target.mPaymentAli = null;
    target.mFuncCheckWx = null;
    target.mPaymentWx = null;
    target.mFuncPay = null;
  }
}
