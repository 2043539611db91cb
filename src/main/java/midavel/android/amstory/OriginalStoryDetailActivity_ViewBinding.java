/*
 * Attaches the views of an OriginalStoryDetailActivity screen to that activity's fields, and wires
 * two click handlers. The constructor looks up each view by id under a source view and stores it
 * straight into the matching field of the target. The two clickable views are also kept in private
 * fields, so that unbind can detach their listeners after it has nulled the target's own fields.
 * Both listeners pass the clicked view to target.onClick, so the activity must tell them apart by
 * that view. unbind works only once; a second call throws.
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

public class OriginalStoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null in unbind, and that null is what marks
   * the bindings as cleared.
   */
  private OriginalStoryDetailActivity target;

  /**
   * Holds the otherTalkLl view for unbind, which still needs it after target.otherTalkLl has been
   * set to null.
   */
  private View view2131624236;

  /**
   * Holds the add-to-story-list image view for the same reason, so its listener can be removed in
   * unbind.
   */
  private View view2131624233;

  @UiThread
  public OriginalStoryDetailActivity_ViewBinding(OriginalStoryDetailActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window. The
    // content view must already be set, or a required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalStoryDetailActivity_ViewBinding(final OriginalStoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'mDetailTitle'", TextView.class);
    target.mDetailAuthor = Utils.findRequiredViewAsType(source, R.id.detail_author, "field 'mDetailAuthor'", TextView.class);
    target.mStoryWorks = Utils.findRequiredViewAsType(source, R.id.tv_story_works, "field 'mStoryWorks'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.fl_item_allcates, "field 'mTags'", FlowLayout.class);
    target.mUserImgs = Utils.findRequiredViewAsType(source, R.id.ll_userimgs, "field 'mUserImgs'", LinearLayout.class);
    // The lookup and the cast are separate steps because the same view is needed both as a typed
    // field and as the target of the listener. The description names both, for the error message.
    view = Utils.findRequiredView(source, R.id.otherTalkLl, "field 'otherTalkLl' and method 'onClick'");
    target.otherTalkLl = Utils.castView(view, R.id.otherTalkLl, "field 'otherTalkLl'", LinearLayout.class);
    view2131624236 = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before it calls
    // doClick.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalStoryDetailActivity target = this.target;
    // Stops a second unbind, which would otherwise hit null view references below.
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

    // Detaching the listeners matters because each anonymous listener captures target. Leaving
    // them on the views would keep the activity reachable from them.
    view2131624236.setOnClickListener(null);
    view2131624236 = null;
    view2131624233.setOnClickListener(null);
    view2131624233 = null;
  }
}
