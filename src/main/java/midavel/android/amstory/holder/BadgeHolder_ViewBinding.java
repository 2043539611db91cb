/*
 * Fills a BadgeHolder's two fields from the row view and later clears them; create one per holder
 * and call unbind at most once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class BadgeHolder_ViewBinding implements Unbinder {
  private BadgeHolder target;

  @UiThread
  public BadgeHolder_ViewBinding(BadgeHolder target, View source) {
    this.target = target;

    target.mBudgeTypeTitle = Utils.findRequiredViewAsType(source, R.id.budge_type_title, "field 'mBudgeTypeTitle'", TextView.class);
    target.mBudgeContent = Utils.findRequiredViewAsType(source, R.id.budge_content, "field 'mBudgeContent'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeHolder target = this.target;
    // A second unbind finds target already null and throws. Because target is cleared before the
    // fields, the binding can only be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBudgeTypeTitle = null;
    target.mBudgeContent = null;
  }
}
