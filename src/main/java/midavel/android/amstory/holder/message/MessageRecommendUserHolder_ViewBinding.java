/*
 * Binds the recommended-user card's view pager after the base binding and clears it on unbind. The
 * lookup throws if the layout has no view_pager id or the view is not a ViewPager.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

public class MessageRecommendUserHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageRecommendUserHolder target;

  @UiThread
  public MessageRecommendUserHolder_ViewBinding(MessageRecommendUserHolder target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageRecommendUserHolder target = this.target;
    // Unbinding twice fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    super.unbind();
  }
}
