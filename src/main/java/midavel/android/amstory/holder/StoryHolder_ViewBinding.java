/*
 * Attaches a StoryHolder to four views under the given root: icon, story name, the flexbox tag
 * area and content text. unbind clears the holder reference first and then the four fields, so it
 * can run only once.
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

import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds the story icon, name, tag area and content text.
 */
public class StoryHolder_ViewBinding implements Unbinder {
  private StoryHolder target;

  @UiThread
  public StoryHolder_ViewBinding(StoryHolder target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvStoryname = Utils.findRequiredViewAsType(source, R.id.tv_storyname, "field 'mTvStoryname'", TextView.class);
    // Typed as FlexboxLayout, so a layout whose flex id is some other view type fails this lookup
    // instead of binding.
    target.mFlex = Utils.findRequiredViewAsType(source, R.id.flex, "field 'mFlex'", FlexboxLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvStoryname = null;
    target.mFlex = null;
    target.mTvContent = null;
  }
}
