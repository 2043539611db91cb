/*
 * Binds the views of a WorkDetailActivity layout to that activity's fields, sends clicks on two of
 * the views to its onClick method, and undoes both on unbind. The constructor looks up each view
 * by id under a source view and casts it to the field's type. It also keeps the two clickable
 * views in its own fields so that unbind can remove their listeners. The target reference doubles
 * as the marker that bindings are live, so unbind may run only once.
 */
package midavel.android.amstory;

import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WorkDetailActivity_ViewBinding implements Unbinder {
  private WorkDetailActivity target;

  private View view2131624233;

  private View view2131624348;

  @UiThread
  public WorkDetailActivity_ViewBinding(WorkDetailActivity target) {
    // The one-argument form searches from the window's decor view, so the activity must already
    // have set its content view or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkDetailActivity_ViewBinding(final WorkDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class; the quoted string names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_asd_title, "field 'tv_title'", TextView.class);
    target.mDetailAuthor = Utils.findRequiredViewAsType(source, R.id.detail_author, "field 'mDetailAuthor'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_asd_icon, "field 'iv_icon'", ImageView.class);
    target.mStoryWorks = Utils.findRequiredViewAsType(source, R.id.tv_story_works, "field 'mStoryWorks'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.fl_item_allcates, "field 'mTags'", FlowLayout.class);
    target.mUserImgs = Utils.findRequiredViewAsType(source, R.id.ll_userimgs, "field 'mUserImgs'", LinearLayout.class);
    target.mStoryDetailPlayIcon = Utils.findRequiredViewAsType(source, R.id.story_detail_play_icon, "field 'mStoryDetailPlayIcon'", ImageView.class);
    target.mStoryDetailTab = Utils.findRequiredViewAsType(source, R.id.story_detail_tab, "field 'mStoryDetailTab'", TextView.class);
    target.mStoryDetailPager = Utils.findRequiredViewAsType(source, R.id.story_detail_pager, "field 'mStoryDetailPager'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    // This view is both stored in a field and given a listener, so it is fetched untyped first,
    // then cast, and kept in view2131624233 for unbind.
    view = Utils.findRequiredView(source, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList' and method 'onClick'");
    target.mStoryDetailFuncAddStoryList = Utils.castView(view, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList'", ImageView.class);
    view2131624233 = view;
    // Both listeners forward the clicked view to the same target.onClick, so that method has to
    // tell the add-to-list button from story_works by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mFuncTell = Utils.findRequiredViewAsType(source, R.id.func_tell, "field 'mFuncTell'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // story_works has no field on the activity; it is held only here so its listener can be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.story_works, "method 'onClick'");
    view2131624348 = view;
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
    // A second unbind throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tv_title = null;
    target.mDetailAuthor = null;
    target.iv_icon = null;
    target.mStoryWorks = null;
    target.mTags = null;
    target.mUserImgs = null;
    target.mStoryDetailPlayIcon = null;
    target.mStoryDetailTab = null;
    target.mStoryDetailPager = null;
    target.mTitle = null;
    target.mStoryDetailFuncAddStoryList = null;
    target.mScrollView = null;
    target.mFuncTell = null;
    target.recyclerView = null;

    // Removing the listeners cuts the path from the views back to target through the anonymous
    // listener classes.
    view2131624233.setOnClickListener(null);
    view2131624233 = null;
    view2131624348.setOnClickListener(null);
    view2131624348 = null;
  }
}
