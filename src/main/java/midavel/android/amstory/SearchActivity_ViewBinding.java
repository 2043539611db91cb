/*
 * Looks up the seven views that SearchActivity marks with @BindView, casts each to its field type
 * and stores it on the activity; unbind later clears those fields and the target reference. The
 * activity's layout must already be set when it is built, because the one-argument constructor
 * searches the window's decor view.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the window's decor view, so it sees the whole layout set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type; the
    // quoted text names the field in that error.
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContent'", EditText.class);
    target.mFuncSearch = Utils.findRequiredViewAsType(source, R.id.func_search, "field 'mFuncSearch'", TextView.class);
    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'mSearchResult'", XRecyclerContentLayout.class);
    target.mSearchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'mSearchList'", FlexboxLayout.class);
    target.mSearchTag = Utils.findRequiredViewAsType(source, R.id.search_tag, "field 'mSearchTag'", FlexboxLayout.class);
    target.mSearchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'mSearchClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSearch = null;
    target.mSearchContent = null;
    target.mFuncSearch = null;
    target.mSearchResult = null;
    target.mSearchList = null;
    target.mSearchTag = null;
    target.mSearchClear = null;
  }
}
