/*
 * Fills the nine view fields of a WorkHolder by id lookup in the given source view and clears them
 * on unbind. In this file R refers to com.cjj.R, so only the time id is taken from it. The app's
 * own ids are written with the full midavel.android.amstory.R prefix, and the story cover and
 * title use literal ids matching WorkHolder's annotations.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to detect a repeat call.
   */
  private WorkHolder target;

  @UiThread
  public WorkHolder_ViewBinding(WorkHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the row or the view found has another
    // type, so a layout change shows up as soon as the holder is built.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.userName, "field 'mUserName'", TextView.class);
    target.mStoryCover = Utils.findRequiredViewAsType(source, 2131297622, "field 'mStoryCover'", ImageView.class);
    target.mStoryTitle = Utils.findRequiredViewAsType(source, 2131297661, "field 'mStoryTitle'", TextView.class);
    target.mListenCount = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.listenCount, "field 'mListenCount'", TextView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.likeCount, "field 'mLikeCount'", TextView.class);
    target.mPlayStub = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.play_stub, "field 'mPlayStub'", ImageView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears all nine fields once; calling unbind again throws IllegalStateException.
    WorkHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mStoryCover = null;
    target.mStoryTitle = null;
    target.mListenCount = null;
    target.mLikeCount = null;
    target.mPlayStub = null;
    target.mFlowLayout = null;
  }
}
