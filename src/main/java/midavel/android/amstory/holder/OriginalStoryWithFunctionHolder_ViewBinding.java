/*
 * Extends the parent holder's binding: the super constructor fills the inherited views first, and
 * then this class fills share and delete.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class OriginalStoryWithFunctionHolder_ViewBinding extends OriginalStoryHolder_ViewBinding {
  private OriginalStoryWithFunctionHolder target;

  @UiThread
  public OriginalStoryWithFunctionHolder_ViewBinding(OriginalStoryWithFunctionHolder target,
      View source) {
    super(target, source);

    // Stored after super returns, so target is set only if all the inherited lookups succeeded.
    this.target = target;

    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", LinearLayout.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OriginalStoryWithFunctionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShare = null;
    target.mDelete = null;

    // This class clears its own two fields before super.unbind(), which clears the inherited
    // views.
    super.unbind();
  }
}
