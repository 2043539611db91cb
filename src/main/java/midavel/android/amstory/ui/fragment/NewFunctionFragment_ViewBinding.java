/*
 * Connects the animation view, indicator image, enter button, title and description to the
 * inflated view, and releases them later. The constructor sets all five fields by id. unbind nulls
 * the stored target before clearing the fields, so a second unbind throws.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class NewFunctionFragment_ViewBinding implements Unbinder {
  private NewFunctionFragment target;

  @UiThread
  public NewFunctionFragment_ViewBinding(NewFunctionFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or its view has another type.
    target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", LottieAnimationView.class);
    target.mFunc = Utils.findRequiredViewAsType(source, R.id.func, "field 'mFunc'", ImageView.class);
    target.mFuncEnter = Utils.findRequiredViewAsType(source, R.id.funcEnter, "field 'mFuncEnter'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFunctionFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPic = null;
    target.mFunc = null;
    target.mFuncEnter = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
