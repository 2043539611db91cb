/*
 * Binds the five view fields of a CommentPublishActivity to views found under a root view and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view, and the two-argument constructor does the lookups. ButterKnife's required lookup fails if
 * an id is missing or the view has another type. Call unbind at most once: it drops its target
 * first, so a second call throws.
 */
package midavel.android.amstory.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.yalantis.ucrop.R;

public class CommentPublishActivity_ViewBinding implements Unbinder {
  private CommentPublishActivity target;

  @UiThread
  public CommentPublishActivity_ViewBinding(CommentPublishActivity target) {
    // Passing the decor view lets the lookups reach the whole window, so the activity's layout
    // must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentPublishActivity_ViewBinding(CommentPublishActivity target, View source) {
    this.target = target;

    target.mFuncBack = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_back, "field 'mFuncBack'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mEditAddPic = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.edit_add_pic, "field 'mEditAddPic'", ImageView.class);
    target.mPicContainer = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.pic_container, "field 'mPicContainer'", FlexboxLayout.class);
    target.mFuncPublish = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_publish, "field 'mFuncPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPublishActivity target = this.target;
    // The stored target also records whether binding is active: null means unbind already ran, so
    // a repeat call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncBack = null;
    target.mContent = null;
    target.mEditAddPic = null;
    target.mPicContainer = null;
    target.mFuncPublish = null;
  }
}
