/*
 * Fills an OriginalStoryContentHolder's cover and content fields from its row view, and clears
 * them on unbind, which throws if repeated.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

/**
 * Binds the cover and the content text.
 */
public class OriginalStoryContentHolder_ViewBinding implements Unbinder {
  private OriginalStoryContentHolder target;

  @UiThread
  public OriginalStoryContentHolder_ViewBinding(OriginalStoryContentHolder target, View source) {
    this.target = target;

    // The app's R is written in full because the imported R belongs to another package.
    target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", ImageView.class);
    // Plain R here is that imported class, so content resolves through it.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalStoryContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so a repeated unbind fails the check above.
    this.target = null;

    target.mCover = null;
    target.mContent = null;
  }
}
