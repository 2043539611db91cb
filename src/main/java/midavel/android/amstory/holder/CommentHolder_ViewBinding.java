/*
 * Stores the eight views of a comment row into a CommentHolder when ButterKnife.bind constructs
 * it, and nulls them again on unbind. Lookups search only the given source view, so every id must
 * resolve inside that row's layout.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.yalantis.ucrop.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentHolder_ViewBinding implements Unbinder {
  private CommentHolder target;

  @UiThread
  public CommentHolder_ViewBinding(CommentHolder target, View source) {
    this.target = target;

    // Each lookup is required and cast to the stated class. A layout that lacks one of these ids,
    // or holds a plain ImageView where a CircleImageView is expected, throws while the holder is
    // being created.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mFuncLike = Utils.findRequiredViewAsType(source, R.id.func_like, "field 'mFuncLike'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mPicContainer = Utils.findRequiredViewAsType(source, R.id.pic_container, "field 'mPicContainer'", FlexboxLayout.class);
    target.mFuncDelete = Utils.findRequiredViewAsType(source, R.id.func_delete, "field 'mFuncDelete'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, com.cjj.R.id.time, "field 'mTime'", TextView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'mLikeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field first means a second unbind throws instead
    // of silently repeating.
    CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickName = null;
    target.mFuncLike = null;
    target.mContent = null;
    target.mPicContainer = null;
    target.mFuncDelete = null;
    target.mTime = null;
    target.mLikeCount = null;
  }
}
