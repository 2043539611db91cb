/*
 * Puts five views from an inflated layout into a TalkFragment's fields and later clears them. The
 * constructor looks up each id under source and casts the view to the field's type. unbind nulls
 * the same fields and the stored target, so it can run only once per binding.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.ui.widget.SmartRefreshExtendsLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TalkFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks the binding as
   * released.
   */
  private TalkFragment target;

  @UiThread
  public TalkFragment_ViewBinding(TalkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type. The quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshExtendsLayout.class);
    target.mGoldDetailRouter = Utils.findRequiredViewAsType(source, R.id.goldDetailRouter, "field 'mGoldDetailRouter'", TextView.class);
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContent'", LinearLayout.class);
    target.mPlayStatus = Utils.findRequiredViewAsType(source, R.id.play_status, "field 'mPlayStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkFragment target = this.target;
    // A second unbind finds target already null and fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view references keeps the fragment from holding its old views once they are
    // released.
    target.listView = null;
    target.mRefresh = null;
    target.mGoldDetailRouter = null;
    target.mSearchContent = null;
    target.mPlayStatus = null;
  }
}
