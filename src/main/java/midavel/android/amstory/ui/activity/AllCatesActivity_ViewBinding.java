/*
 * Binds the category screen's list view and search-tag view from its layout into the activity's
 * fields, and nulls both fields again on unbind.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.SearchTagView;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllCatesActivity_ViewBinding implements Unbinder {
  private AllCatesActivity target;

  @UiThread
  public AllCatesActivity_ViewBinding(AllCatesActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCatesActivity_ViewBinding(AllCatesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a ListView, and puts the
    // quoted field name in the error.
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.rv_activity_allcates, "field 'recyclerView'", ListView.class);
    target.mSearchTagView =
        Utils.findRequiredViewAsType(source, R.id.searchTagView, "field 'mSearchTagView'", SearchTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCatesActivity target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSearchTagView = null;
  }
}
