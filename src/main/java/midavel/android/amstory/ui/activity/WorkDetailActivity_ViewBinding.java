/*
 * Finds thirteen views of WorkDetailActivity's layout, stores them in its fields and sends taps on
 * two views to the activity's onClick. story_detail_func_add_story_list is both a field and a
 * click source. It is found untyped, cast for its field and kept for its listener. story_works is
 * only a click source. unbind nulls every field, removes both listeners and throws if called
 * again.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and clicks of WorkDetailActivity by id; unbind() releases them.
 */
public class WorkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind.
   */
  private WorkDetailActivity target;

  /**
   * Kept only to detach the listener in unbind; no activity field holds this view.
   */
  private View storyWorksView;

  /**
   * Kept as a plain View so unbind can detach its listener.
   */
  private View storyDetailFuncAddStoryListView;

  @UiThread
  public WorkDetailActivity_ViewBinding(WorkDetailActivity target) {
    // Searches the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkDetailActivity_ViewBinding(final WorkDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Field names and ids differ here: tv_title comes from tv_asd_title, iv_icon from iv_asd_icon
    // and mTags from fl_item_allcates.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_asd_title, "field 'tv_title'", TextView.class);
    target.mStoryWorks = Utils.findRequiredViewAsType(source, R.id.tv_story_works, "field 'mStoryWorks'", TextView.class);
    target.mUserImgs = Utils.findRequiredViewAsType(source, R.id.ll_userimgs, "field 'mUserImgs'", LinearLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_asd_icon, "field 'iv_icon'", ImageView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.fl_item_allcates, "field 'mTags'", FlowLayout.class);
    target.mStoryDetailTab = Utils.findRequiredViewAsType(source, R.id.story_detail_tab, "field 'mStoryDetailTab'", TextView.class);
    target.mStoryDetailPager = Utils.findRequiredViewAsType(source, R.id.story_detail_pager, "field 'mStoryDetailPager'", TextView.class);
    target.mDetailAuthor = Utils.findRequiredViewAsType(source, R.id.tv_asd_anchor, "field 'mDetailAuthor'", TextView.class);
    target.mStoryDetailPlayIcon = Utils.findRequiredViewAsType(source, R.id.story_detail_play_icon, "field 'mStoryDetailPlayIcon'", ImageView.class);
    // Found untyped because the same view serves both as an ImageView field and as a listener
    // target. castView then throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList' and method 'onClick'");
    target.mStoryDetailFuncAddStoryList = Utils.castView(view, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList'", ImageView.class);
    storyDetailFuncAddStoryListView = view;
    // Debounced, so a rapid double tap reaches onClick once. Both listeners forward to the same
    // onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // story_works has no field; only its listener refers to it.
    view = Utils.findRequiredView(source, R.id.story_works, "method 'onClick'");
    storyWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeat call hits the guard above.
    this.target = null;

    target.mTitle = null;
    target.recyclerView = null;
    target.tv_title = null;
    target.mStoryWorks = null;
    target.mUserImgs = null;
    target.iv_icon = null;
    target.mTags = null;
    target.mStoryDetailTab = null;
    target.mStoryDetailPager = null;
    target.mDetailAuthor = null;
    target.mStoryDetailPlayIcon = null;
    target.mStoryDetailFuncAddStoryList = null;
    target.mScrollView = null;

    // Detaching drops each listener's hold on the activity, and nulling the stored view lets it go
    // too.
    storyWorksView.setOnClickListener(null);
    storyWorksView = null;

    storyDetailFuncAddStoryListView.setOnClickListener(null);
    storyDetailFuncAddStoryListView = null;
  }
}
