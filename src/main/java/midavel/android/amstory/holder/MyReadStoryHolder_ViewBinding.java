/*
 * Assigns and clears the four view fields of a MyReadStoryHolder from a given row view. The
 * imported R here is the com.cjj library's, so title and time use its ids, while cover and func
 * name the app's R in full.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class MyReadStoryHolder_ViewBinding implements Unbinder {
  private MyReadStoryHolder target;

  @UiThread
  public MyReadStoryHolder_ViewBinding(MyReadStoryHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view there has another
    // type.
    target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mFunc = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func, "field 'mFunc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReadStoryHolder target = this.target;
    // Stops a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
    target.mTime = null;
    target.mFunc = null;
  }
}
