/*
 * Binds MoreGroupRecordStoryListActivity's content list, back ImageView and title TextView,
 * searching the decor view unless a source view is supplied. No click listener is attached, so
 * funcBack is only stored as a field here. unbind clears all three fields and nulls target first,
 * which makes a second call throw IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MoreGroupRecordStoryListActivity_ViewBinding implements Unbinder {
  private MoreGroupRecordStoryListActivity target;

  @UiThread
  public MoreGroupRecordStoryListActivity_ViewBinding(MoreGroupRecordStoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreGroupRecordStoryListActivity_ViewBinding(MoreGroupRecordStoryListActivity target,
      View source) {
    this.target = target;

    // The content id resolves through the imported com.yalantis.ucrop R class, while funcBack and
    // moreStoryListTitle use the app's own R ids; a missing view, or one that is not an
    // XRecyclerContentLayout, throws.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
    target.funcBack = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcBack, "field 'funcBack'", ImageView.class);
    target.moreStoryListTitle = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.moreStoryListTitle, "field 'moreStoryListTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreGroupRecordStoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.funcBack = null;
    target.moreStoryListTitle = null;
  }
}
