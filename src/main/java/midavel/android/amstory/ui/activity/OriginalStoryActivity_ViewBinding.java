/*
 * Wires OriginalStoryActivity's title bar, title text, sentence list and record button to views
 * found by id, and nulls them on unbind. The one-argument constructor searches the activity's
 * decor view, so binding only succeeds after the layout has been set.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.view.TitleBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class OriginalStoryActivity_ViewBinding implements Unbinder {
  private OriginalStoryActivity target;

  @UiThread
  public OriginalStoryActivity_ViewBinding(OriginalStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalStoryActivity_ViewBinding(OriginalStoryActivity target, View source) {
    this.target = target;

    // The title id is resolved through the imported R class, while the other three ids are
    // qualified with the app's own R.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mTitleContent = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.title_content, "field 'mTitleContent'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.mContent, "field 'mContent'", XRecyclerView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_record, "field 'mFuncRecord'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalStoryActivity target = this.target;
    // A second unbind throws here, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTitleContent = null;
    target.mContent = null;
    target.mFuncRecord = null;
  }
}
