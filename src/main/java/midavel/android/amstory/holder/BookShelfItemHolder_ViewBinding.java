/*
 * Looks up the six views of a bookshelf row, stores them in a BookShelfItemHolder, and releases
 * them on unbind. The holder's ButterKnife.bind call creates this object, and each bind call
 * creates a new one.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.view.CornerFlagView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class BookShelfItemHolder_ViewBinding implements Unbinder {
  private BookShelfItemHolder target;

  @UiThread
  public BookShelfItemHolder_ViewBinding(BookShelfItemHolder target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another class throws. The layout
    // must contain all six ids, with cornerFlag as a CornerFlagView and flex as a FlexboxLayout.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mCornerFlag = Utils.findRequiredViewAsType(source, R.id.cornerFlag, "field 'mCornerFlag'", CornerFlagView.class);
    target.mStoryTitle = Utils.findRequiredViewAsType(source, R.id.storyTitle, "field 'mStoryTitle'", TextView.class);
    target.mStoryDesc = Utils.findRequiredViewAsType(source, R.id.storyDesc, "field 'mStoryDesc'", TextView.class);
    target.mFunc = Utils.findRequiredViewAsType(source, R.id.func, "field 'mFunc'", TextView.class);
    target.mFlex = Utils.findRequiredViewAsType(source, R.id.flex, "field 'mFlex'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields a second
    // time.
    this.target = null;

    target.mCover = null;
    target.mCornerFlag = null;
    target.mStoryTitle = null;
    target.mStoryDesc = null;
    target.mFunc = null;
    target.mFlex = null;
  }
}
