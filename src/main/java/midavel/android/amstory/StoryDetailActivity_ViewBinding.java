/*
 * Binds the story detail screen's views to the fields of StoryDetailActivity by finding each
 * required view in a source view tree and storing it on the activity. Two of these views,
 * otherTalkLl and the add-to-story-list image, also get debounced click listeners that forward to
 * target.onClick. Those two views are kept in their own fields so that unbind can detach the
 * listeners later. Construction happens on the UI thread after the layout is in place, and unbind
 * may run once, because a second call throws.
 */
package midavel.android.amstory;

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

public class StoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and the next unbind call uses that null to
   * detect that the bindings are already gone.
   */
  private StoryDetailActivity target;

  /**
   * Holds the otherTalkLl view so unbind can clear its click listener even after the target's
   * field has been set to null.
   */
  private View view2131624236;

  private View view2131624233;

  @UiThread
  public StoryDetailActivity_ViewBinding(StoryDetailActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found;
    // the content view must already be set or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryDetailActivity_ViewBinding(final StoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted string names the field in that error.
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'mDetailTitle'", TextView.class);
    target.mDetailAuthor = Utils.findRequiredViewAsType(source, R.id.detail_author, "field 'mDetailAuthor'", TextView.class);
    target.mStoryWorks = Utils.findRequiredViewAsType(source, R.id.tv_story_works, "field 'mStoryWorks'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.fl_item_allcates, "field 'mTags'", FlowLayout.class);
    target.mUserImgs = Utils.findRequiredViewAsType(source, R.id.ll_userimgs, "field 'mUserImgs'", LinearLayout.class);
    // The lookup and the cast are separate steps because this one view serves as both a field and
    // a click source; the same local is reused for the second clickable view below.
    view = Utils.findRequiredView(source, R.id.otherTalkLl, "field 'otherTalkLl' and method 'onClick'");
    target.otherTalkLl = Utils.castView(view, R.id.otherTalkLl, "field 'otherTalkLl'", LinearLayout.class);
    view2131624236 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same onClick, so the activity must tell them apart by the
        // view passed in.
        target.onClick(p0);
      }
    });
    target.mStoryDetailTab = Utils.findRequiredViewAsType(source, R.id.story_detail_tab, "field 'mStoryDetailTab'", TextView.class);
    target.mStoryDetailPager = Utils.findRequiredViewAsType(source, R.id.story_detail_pager, "field 'mStoryDetailPager'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList' and method 'onClick'");
    target.mStoryDetailFuncAddStoryList = Utils.castView(view, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList'", ImageView.class);
    view2131624233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.othersRecyclerView = Utils.findRequiredViewAsType(source, R.id.othersRecyclerView, "field 'othersRecyclerView'", RecyclerView.class);
    target.otherLl = Utils.findRequiredViewAsType(source, R.id.otherLl, "field 'otherLl'", LinearLayout.class);
    target.mPictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'mPictureContainer'", AutoViewPager.class);
    target.mFuncExpand = Utils.findRequiredViewAsType(source, R.id.funcExpand, "field 'mFuncExpand'", ImageView.class);
    target.mFuncExpandTag = Utils.findRequiredViewAsType(source, R.id.funcExpandTag, "field 'mFuncExpandTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and then nulls the field, so that a repeated call hits the
    // check above.
    StoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailTitle = null;
    target.mDetailAuthor = null;
    target.mStoryWorks = null;
    target.mTags = null;
    target.mUserImgs = null;
    target.otherTalkLl = null;
    target.mStoryDetailTab = null;
    target.mStoryDetailPager = null;
    target.mTitle = null;
    target.mStoryDetailFuncAddStoryList = null;
    target.recyclerView = null;
    target.othersRecyclerView = null;
    target.otherLl = null;
    target.mPictureContainer = null;
    target.mFuncExpand = null;
    target.mFuncExpandTag = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the
    // detached views no longer reference it.
    view2131624236.setOnClickListener(null);
    view2131624236 = null;
    view2131624233.setOnClickListener(null);
    view2131624233 = null;
  }
}
