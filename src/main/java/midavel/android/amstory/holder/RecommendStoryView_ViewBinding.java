/*
 * Fills each bound view field of a RecommendStoryView by id lookup and clears those fields again
 * on unbind. The one-argument constructor searches the view's own children, which is the form
 * ButterKnife.bind(this) in RecommendStoryView.init reaches.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.view.RatioImageView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;
import com.google.android.flexbox.FlexboxLayout;

public class RecommendStoryView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RecommendStoryView target;

  @UiThread
  public RecommendStoryView_ViewBinding(RecommendStoryView target) {
    // Passing the view as both target and source makes the lookups search its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public RecommendStoryView_ViewBinding(RecommendStoryView target, View source) {
    this.target = target;

    // In this file R is com.cjj.R, so app ids are written out as midavel.android.amstory.R. Each
    // lookup throws if the id is missing or the view has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Uses the same literal id as the @BindView on mItemTitle.
    target.mItemTitle = Utils.findRequiredViewAsType(source, 2131297101, "field 'mItemTitle'", TextView.class);
    target.mFuncMore = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_more, "field 'mFuncMore'", TextView.class);
    target.mFlex = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.flex, "field 'mFlex'", FlexboxLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", RatioImageView.class);
    target.mIntroduction = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.introduction, "field 'mIntroduction'", TextView.class);
    target.mFunc = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func, "field 'mFunc'", TextView.class);
    target.mTopItem = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.topItem, "field 'mTopItem'", CardView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.subTitle, "field 'mSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // After this, every bound field in RecommendStoryView is null, and a second call throws
    // IllegalStateException because target is already cleared.
    RecommendStoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mItemTitle = null;
    target.mFuncMore = null;
    target.mFlex = null;
    target.mCover = null;
    target.mIntroduction = null;
    target.mFunc = null;
    target.mTopItem = null;
    target.mSubTitle = null;
  }
}
