/*
 * Binds the list view and search tag view of AllCatesActivity by id under a root view and nulls
 * both on unbind. A second unbind throws, because the first one clears the stored activity.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.SearchTagView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllCatesActivity_ViewBinding implements Unbinder {
  private AllCatesActivity target;

  @UiThread
  public AllCatesActivity_ViewBinding(AllCatesActivity target) {
    // Looks up views from the decor view, so the activity's content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCatesActivity_ViewBinding(AllCatesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_activity_allcates, "field 'recyclerView'", ListView.class);
    target.mSearchTagView = Utils.findRequiredViewAsType(source, R.id.searchTagView, "field 'mSearchTagView'", SearchTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after the binding's
    // reference is dropped.
    AllCatesActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.mSearchTagView = null;
  }
}
