/*
 * Binds TestActivity's seven view fields by id from a source view, which defaults to the window's
 * decor view. unbind clears those fields. Each lookup uses findRequiredViewAsType, which throws if
 * the id is absent or the view has a different type. The title id comes from the com.cjj R class,
 * while the other ids come from the app's R class.
 */
package midavel.android.amstory.test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Searching the decor view means the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPageNumber = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.pageNumber, "field 'mPageNumber'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mFuncNextStep = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcNextStep, "field 'mFuncNextStep'", ImageView.class);
    target.mFuncFinalStep = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcFinalStep, "field 'mFuncFinalStep'", TextView.class);
    target.mFuncClose = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_close, "field 'mFuncClose'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the fields are cleared, a second unbind call fails the check
    // above with IllegalStateException.
    this.target = null;

    target.mTitle = null;
    target.mPageNumber = null;
    target.mFrameLayout = null;
    target.mFuncNextStep = null;
    target.mFuncFinalStep = null;
    target.mFuncClose = null;
    target.mCover = null;
  }
}
