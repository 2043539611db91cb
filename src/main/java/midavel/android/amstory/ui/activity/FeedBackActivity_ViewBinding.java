/*
 * Binds FeedBackActivity's annotated fields to views found under a root view, and later releases
 * them. The constructor looks up each id with findRequiredViewAsType, which fails if a view is
 * missing or has the wrong type. It also attaches a debounced listener that calls onClose. unbind
 * nulls every field and detaches the listener; a second call throws.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View closeView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Using the window's decor view as the root means the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitle'", RelativeLayout.class);
    target.mFeedbackType = Utils.findRequiredViewAsType(source, R.id.feedbackType, "field 'mFeedbackType'", FlexboxLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", EditText.class);
    target.mFuncPublish = Utils.findRequiredViewAsType(source, R.id.func_publish, "field 'mFuncPublish'", TextView.class);
    target.mFuncJoin = Utils.findRequiredViewAsType(source, R.id.funcJoin, "field 'mFuncJoin'", TextView.class);
    target.mEditAddPic = Utils.findRequiredViewAsType(source, R.id.edit_add_pic, "field 'mEditAddPic'", ImageView.class);
    target.mPicContainer = Utils.findRequiredViewAsType(source, R.id.pic_container, "field 'mPicContainer'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    // The debouncing listener filters rapid repeated taps before calling onClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above and fails
    // fast.
    this.target = null;

    target.mTitle = null;
    target.mFeedbackType = null;
    target.mContent = null;
    target.mContact = null;
    target.mFuncPublish = null;
    target.mFuncJoin = null;
    target.mEditAddPic = null;
    target.mPicContainer = null;

    // closeView is kept so that its listener, which holds target, can be detached here.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
