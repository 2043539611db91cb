/*
 * Fills the five view fields of an OriginalStoryHolder from one row view and clears them on
 * unbind. Each lookup throws, naming the field, if its id is missing or mistyped.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

/**
 * Binds avatar, title, date, record button and content; all five are required.
 */
public class OriginalStoryHolder_ViewBinding implements Unbinder {
  private OriginalStoryHolder target;

  @UiThread
  public OriginalStoryHolder_ViewBinding(OriginalStoryHolder target, View source) {
    this.target = target;

    // avatar, date and func_record use the app's R in full, since the imported R is another
    // package's class.
    target.mAvatar = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.avatar, "field 'mAvatar'", ImageView.class);
    // title comes from the com.cjj R class, and content from the imported R.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.date, "field 'mDate'", TextView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_record, "field 'mFuncRecord'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalStoryHolder target = this.target;
    // A second unbind throws IllegalStateException rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches a repeated call.
    this.target = null;

    target.mAvatar = null;
    target.mTitle = null;
    target.mDate = null;
    target.mFuncRecord = null;
    target.mContent = null;
  }
}
