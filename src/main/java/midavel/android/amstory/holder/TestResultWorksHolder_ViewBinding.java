/*
 * Looks up the four view fields of a TestResultWorksHolder by id in the given source view and
 * clears them on unbind; a missing id or mismatched view type throws while the binding is
 * constructed.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TestResultWorksHolder_ViewBinding implements Unbinder {
  private TestResultWorksHolder target;

  @UiThread
  public TestResultWorksHolder_ViewBinding(TestResultWorksHolder target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlay'", ImageView.class);
    // The title id comes from com.cjj.R, matching the @BindView on mTitle, while the other three
    // ids use the app's R.
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mFuncLike = Utils.findRequiredViewAsType(source, R.id.func_like, "field 'mFuncLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException.
    TestResultWorksHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mPlay = null;
    target.mTitle = null;
    target.mFuncLike = null;
  }
}
