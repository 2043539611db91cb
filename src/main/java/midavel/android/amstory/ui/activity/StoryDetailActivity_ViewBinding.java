/*
 * Binds StoryDetailActivity's story-detail fields to their views and sends taps on two of them,
 * the other-talk row and the add-to-story-list button, to the activity's onClick. The constructor
 * finds each id in the supplied root, casts it to the field type, and assigns it. The two
 * clickable views are also kept here so unbind can detach their listeners. unbind nulls all
 * twenty-one activity fields before removing those listeners, and may run only once.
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

public class StoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which unbind treats as already cleared.
   */
  private StoryDetailActivity target;

  /**
   * Remembered only for unbind, which must remove the listeners attached to these two views.
   */
  private View otherTalkLlView;
  private View addStoryListView;

  /**
   * Looks up views under the window's decor view, so the activity's content must already be
   * inflated.
   */
  @UiThread
  public StoryDetailActivity_ViewBinding(StoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final because the anonymous listeners below call its onClick.
   */
  @UiThread
  public StoryDetailActivity_ViewBinding(final StoryDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be cast into the field and also receive a listener.
    View view;
    // Required lookups fail on an absent id or mismatched type, using the quoted text to name the
    // field.
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'mDetailTitle'", TextView.class);
    target.mDetailAuthor = Utils.findRequiredViewAsType(source, R.id.detail_author, "field 'mDetailAuthor'", TextView.class);
    target.mStoryWorks = Utils.findRequiredViewAsType(source, R.id.tv_story_works, "field 'mStoryWorks'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.fl_item_allcates, "field 'mTags'", FlowLayout.class);
    target.mUserImgs = Utils.findRequiredViewAsType(source, R.id.ll_userimgs, "field 'mUserImgs'", LinearLayout.class);
    // Both clickable views share onClick and pass the tapped view, so the activity separates them
    // by that view.
    view = Utils.findRequiredView(source, R.id.otherTalkLl, "field 'otherTalkLl' and method 'onClick'");
    target.otherTalkLl = Utils.castView(view, R.id.otherTalkLl, "field 'otherTalkLl'", LinearLayout.class);
    otherTalkLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStoryDetailTab = Utils.findRequiredViewAsType(source, R.id.story_detail_tab, "field 'mStoryDetailTab'", TextView.class);
    target.mStoryDetailPager = Utils.findRequiredViewAsType(source, R.id.story_detail_pager, "field 'mStoryDetailPager'", TextView.class);
    // The title bar is bound as TitleBar, so the activity field must accept that class.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    // The add-to-story-list button is the second of the two listener-bearing views.
    view = Utils.findRequiredView(source, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList' and method 'onClick'");
    target.mStoryDetailFuncAddStoryList = Utils.castView(view, R.id.story_detail_func_add_story_list, "field 'mStoryDetailFuncAddStoryList'", ImageView.class);
    addStoryListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views, lists, picture pager, expand icons, guides and record buttons, are
    // bound without listeners.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.othersRecyclerView = Utils.findRequiredViewAsType(source, R.id.othersRecyclerView, "field 'othersRecyclerView'", RecyclerView.class);
    target.otherLl = Utils.findRequiredViewAsType(source, R.id.otherLl, "field 'otherLl'", LinearLayout.class);
    target.mPictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'mPictureContainer'", AutoViewPager.class);
    target.mFuncExpand = Utils.findRequiredViewAsType(source, R.id.funcExpand, "field 'mFuncExpand'", ImageView.class);
    target.mFuncExpandTag = Utils.findRequiredViewAsType(source, R.id.funcExpandTag, "field 'mFuncExpandTag'", ImageView.class);
    target.mStoryReadGuideStub = Utils.findRequiredViewAsType(source, R.id.story_read_guide_stub, "field 'mStoryReadGuideStub'", TextView.class);
    target.mStoryReadGuide = Utils.findRequiredViewAsType(source, R.id.story_read_guide, "field 'mStoryReadGuide'", TextView.class);
    target.mSuggestReadTime = Utils.findRequiredViewAsType(source, R.id.suggest_read_time, "field 'mSuggestReadTime'", TextView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.funcRecord, "field 'mFuncRecord'", TextView.class);
    target.mFuncRecordGroup = Utils.findRequiredViewAsType(source, R.id.funcRecordGroup, "field 'mFuncRecordGroup'", TextView.class);
  }

  /**
   * Releases the activity's view references and detaches both listeners; callable once per
   * instance.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoryDetailActivity target = this.target;
    // A repeat call throws because the first call already nulled target.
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
    target.mStoryReadGuideStub = null;
    target.mStoryReadGuide = null;
    target.mSuggestReadTime = null;
    target.mFuncRecord = null;
    target.mFuncRecordGroup = null;

    // The listeners capture the activity, so removing them keeps these views from holding it after
    // unbind.
    otherTalkLlView.setOnClickListener(null);
    otherTalkLlView = null;
    addStoryListView.setOnClickListener(null);
    addStoryListView = null;
  }
}
