/*
 * Fills the five view fields of a MultiWorksPaymentHolder from one row view and clears them again
 * on unbind, which works only once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the check box, title, time, price and cover of one work to pay for.
 */
public class MultiWorksPaymentHolder_ViewBinding implements Unbinder {
  private MultiWorksPaymentHolder target;

  @UiThread
  public MultiWorksPaymentHolder_ViewBinding(MultiWorksPaymentHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is missing or the view has another type,
    // so the check box must be a CheckBox.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    // title and time resolve through the com.cjj R class named here, not the app's own R.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, com.cjj.R.id.time, "field 'mTime'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiWorksPaymentHolder target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mTitle = null;
    target.mTime = null;
    target.mPrice = null;
    target.mCover = null;
  }
}
