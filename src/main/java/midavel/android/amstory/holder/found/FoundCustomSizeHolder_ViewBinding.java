/*
 * Binds the header row (title, subtitle, more button) and flexbox body of a FoundCustomSizeHolder
 * from the given root, all as required views, and unbind drops them again. Only fields declared
 * for this holder are touched, so a holder subclass with fields of its own needs a binding that
 * calls this one.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds title, subtitle, more button and the flex area; subclasses without own fields use this binding.
 */
public class FoundCustomSizeHolder_ViewBinding implements Unbinder {
  private FoundCustomSizeHolder target;

  @UiThread
  public FoundCustomSizeHolder_ViewBinding(FoundCustomSizeHolder target, View source) {
    this.target = target;

    // The title id is taken from the com.cjj R class, while the other three ids come from the
    // app's own R class.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mFuncMore = Utils.findRequiredViewAsType(source, R.id.func_more, "field 'mFuncMore'", TextView.class);
    target.mFlex = Utils.findRequiredViewAsType(source, R.id.flex, "field 'mFlex'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundCustomSizeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mFuncMore = null;
    target.mFlex = null;
  }
}
