/*
 * Wires a TellStoryCategory to its views: the constructor finds each tag id under source and
 * stores it in the matching holder field, and unbind later clears them. It keeps the holder until
 * unbind, which succeeds only once.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TellStoryCategory_ViewBinding implements Unbinder {
  private TellStoryCategory target;

  @UiThread
  public TellStoryCategory_ViewBinding(TellStoryCategory target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent under source; the quoted text names the field
    // in that error.
    target.mTagShuiqiangushi = Utils.findRequiredView(source, R.id.tag_shuiqiangushi, "field 'mTagShuiqiangushi'");
    target.mTagJiankangjiaoyu = Utils.findRequiredView(source, R.id.tag_jiankangjiaoyu, "field 'mTagJiankangjiaoyu'");
    target.mTagPingejiaoyu = Utils.findRequiredView(source, R.id.tag_pingejiaoyu, "field 'mTagPingejiaoyu'");
    target.mTagAllCate = Utils.findRequiredView(source, R.id.tag_all_cate, "field 'mTagAllCate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TellStoryCategory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind fails the check above instead of
    // silently running again.
    this.target = null;

    target.mTagShuiqiangushi = null;
    target.mTagJiankangjiaoyu = null;
    target.mTagPingejiaoyu = null;
    target.mTagAllCate = null;
  }
}
