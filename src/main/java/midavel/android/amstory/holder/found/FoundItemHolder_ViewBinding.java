/*
 * Assigns the work card holder's five view fields from a source view and clears them on unbind.
 * Each lookup uses findRequiredViewAsType, which throws an exception naming the field when an id
 * is absent or belongs to another view type. The title id comes from the imported com.cjj.R, and
 * the other four come from the app's own R.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.view.SquareImageView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class FoundItemHolder_ViewBinding implements Unbinder {
  private FoundItemHolder target;

  @UiThread
  public FoundItemHolder_ViewBinding(FoundItemHolder target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", SquareImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIntroduction = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.introduction, "field 'mIntroduction'", TextView.class);
    target.mFunc = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func, "field 'mFunc'", TextView.class);
    target.mTypeContainer = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.typeContainer, "field 'mTypeContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundItemHolder target = this.target;
    // target is nulled on the first call, so unbinding twice throws rather than clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
    target.mIntroduction = null;
    target.mFunc = null;
    target.mTypeContainer = null;
  }
}
