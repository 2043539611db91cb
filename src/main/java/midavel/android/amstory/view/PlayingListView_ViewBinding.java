/*
 * Binds a PlayingListView's title, delete, list and close views into its fields, and sets them
 * back to null on unbind(). Each view must already be in the source hierarchy when the constructor
 * runs, because every lookup is required.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayingListView_ViewBinding implements Unbinder {
  private PlayingListView target;

  @UiThread
  public PlayingListView_ViewBinding(PlayingListView target) {
    // The search root is the decor view of the target's window, so every id is looked up across
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayingListView_ViewBinding(PlayingListView target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
    target.mDeleteLl = Utils.findRequiredViewAsType(source, R.id.deleteLl, "field 'mDeleteLl'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mCloseTv = Utils.findRequiredViewAsType(source, R.id.closeTv, "field 'mCloseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a second unbind() throws at the check above
    // instead of running again.
    this.target = null;

    target.mTitleTv = null;
    target.mDeleteLl = null;
    target.mListView = null;
    target.mCloseTv = null;
  }
}
