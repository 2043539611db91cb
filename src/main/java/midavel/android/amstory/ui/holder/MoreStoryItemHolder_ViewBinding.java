/*
 * ButterKnife binding for MoreStoryItemHolder. The constructor looks up the cover and title views
 * in source by id and assigns them to the holder. unbind clears those fields and its own target
 * reference.
 */
package midavel.android.amstory.ui.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.view.SquareImageView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreStoryItemHolder_ViewBinding implements Unbinder {
  private MoreStoryItemHolder target;

  @UiThread
  public MoreStoryItemHolder_ViewBinding(MoreStoryItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // has another type.
    target.itemDiscoverRecommendStoryCover = Utils.findRequiredViewAsType(source, R.id.item_discover_recommend_story_cover, "field 'itemDiscoverRecommendStoryCover'", SquareImageView.class);
    target.itemDiscoverRecommendStoryTitle = Utils.findRequiredViewAsType(source, R.id.item_discover_recommend_story_title, "field 'itemDiscoverRecommendStoryTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreStoryItemHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDiscoverRecommendStoryCover = null;
    target.itemDiscoverRecommendStoryTitle = null;
  }
}
