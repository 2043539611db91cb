/*
 * Binds thirteen view fields of OriginalStoryDetailActivity by id. Clicks on two of them, the
 * other-talk row and the add-to-story-list image, are routed to the activity's onClick. Those two
 * clickable views are also kept in this object, so unbind can detach their listeners after it
 * nulls the activity fields. unbind may run only once, and a second call throws because the target
 * has already been cleared.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.view.AutoViewPager;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OriginalStoryDetailActivity_ViewBinding implements Unbinder {
  private OriginalStoryDetailActivity target;

  /**
   * Held apart from the activity field so that its listener can still be removed in unbind after
   * target.otherTalkLl has been nulled.
   */
  private View mOtherTalkView;

  /**
   * Plays the same role as mOtherTalkView, but for the add-to-story-list image.
   */
  private View mAddStoryListView;

  @UiThread
  public OriginalStoryDetailActivity_ViewBinding(OriginalStoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the click listeners below can capture it. Both listeners call the same
   * onClick, so the activity tells the two views apart by the view passed in.
   */
  @UiThread
  public OriginalStoryDetailActivity_ViewBinding(final OriginalStoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'mDetailTitle'", TextView.class);
    target.mDetailAuthor = Utils.findRequiredViewAsType(source, R.id.detailAuthor, "field 'mDetailAuthor'", TextView.class);
    target.mStoryWorks = Utils.findRequiredViewAsType(source, R.id.tv_story_works, "field 'mStoryWorks'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.fl_item_allcates, "field 'mTags'", FlowLayout.class);
    target.mUserImgs = Utils.findRequiredViewAsType(source, R.id.ll_userimgs, "field 'mUserImgs'", LinearLayout.class);
    // The view is looked up first as a plain View, so one reference serves both the typed field
    // cast and the listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.otherTalkLl, "field 'otherTalkLl' and method 'onClick'");
    target.otherTalkLl = Utils.castView(view, R.id.otherTalkLl, "field 'otherTalkLl'", LinearLayout.class);
    mOtherTalkView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's re-enable
    // has run on the main thread, so rapid taps collapse into one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStoryDetailTab = Utils.findRequiredViewAsType(source, R.id.story_detail_tab, "field 'mStoryDetailTab'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList' and method 'onClick'");
    target.mStoryDetailFuncAddStoryList = Utils.castView(view, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList'", ImageView.class);
    mAddStoryListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.othersRecyclerView = Utils.findRequiredViewAsType(source, R.id.othersRecyclerView, "field 'othersRecyclerView'", RecyclerView.class);
    target.otherLl = Utils.findRequiredViewAsType(source, R.id.otherLl, "field 'otherLl'", LinearLayout.class);
    target.mPictureContainer = Utils.findRequiredViewAsType(source, R.id.picture_container, "field 'mPictureContainer'", AutoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalStoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailTitle = null;
    target.mDetailAuthor = null;
    target.mStoryWorks = null;
    target.mTags = null;
    target.mUserImgs = null;
    target.otherTalkLl = null;
    target.mStoryDetailTab = null;
    target.mTitle = null;
    target.mStoryDetailFuncAddStoryList = null;
    target.recyclerView = null;
    target.othersRecyclerView = null;
    target.otherLl = null;
    target.mPictureContainer = null;

    // Listeners are removed after the fields are nulled, so the held views no longer call back
    // into the activity once unbinding is done.
    mOtherTalkView.setOnClickListener(null);
    mOtherTalkView = null;
    mAddStoryListView.setOnClickListener(null);
    mAddStoryListView = null;
  }
}
