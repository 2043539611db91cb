/*
 * Fills the seven fields of a DailyHolder from the row view and clears them on unbind. Here the
 * bare R import is com.cjj.R, so only title uses it directly, and the other ids are written with
 * their full class names.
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
import com.google.android.flexbox.FlexboxLayout;

public class DailyHolder_ViewBinding implements Unbinder {
  private DailyHolder target;

  @UiThread
  public DailyHolder_ViewBinding(DailyHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.date, "field 'mDate'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", TextView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.picture, "field 'mPicture'", FlexboxLayout.class);
    // mStub is typed as a plain View, so it uses findRequiredView with no cast. Any view class
    // with the stub id is accepted, but a missing id still throws.
    target.mStub = Utils.findRequiredView(source, midavel.android.amstory.R.id.stub, "field 'mStub'");
    target.mReadCount = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.read_count, "field 'mReadCount'", TextView.class);
    target.mFuncDel = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_del, "field 'mFuncDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyHolder target = this.target;
    // This throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDate = null;
    target.mContent = null;
    target.mPicture = null;
    target.mStub = null;
    target.mReadCount = null;
    target.mFuncDel = null;
  }
}
