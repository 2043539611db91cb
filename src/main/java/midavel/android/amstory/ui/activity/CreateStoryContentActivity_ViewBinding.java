/*
 * Binds seven view fields of a CreateStoryContentActivity to views found under a root view, and
 * clears them on unbind. The one-argument constructor searches the activity's window decor view,
 * and each ButterKnife required lookup fails if the id is missing or the view has a different
 * type. Only fields are bound here; the activity sets its own click listeners afterwards. Call
 * unbind at most once, because it nulls its target reference first.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateStoryContentActivity_ViewBinding implements Unbinder {
  private CreateStoryContentActivity target;

  @UiThread
  public CreateStoryContentActivity_ViewBinding(CreateStoryContentActivity target) {
    // The window's decor view is the lookup root, so the activity's content layout must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateStoryContentActivity_ViewBinding(CreateStoryContentActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.scopeTv = Utils.findRequiredViewAsType(source, R.id.scopeTv, "field 'scopeTv'", TextView.class);
    target.mVisibilityLevel = Utils.findRequiredViewAsType(source, R.id.visibility_level, "field 'mVisibilityLevel'", RelativeLayout.class);
    target.mFuncMinusGold = Utils.findRequiredViewAsType(source, R.id.func_minus_gold, "field 'mFuncMinusGold'", ImageView.class);
    target.mGoldContent = Utils.findRequiredViewAsType(source, R.id.gold_content, "field 'mGoldContent'", TextView.class);
    target.mFuncPlusGold = Utils.findRequiredViewAsType(source, R.id.func_plus_gold, "field 'mFuncPlusGold'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateStoryContentActivity target = this.target;
    // A null target means unbind already ran; a repeat call throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds the
    // activity.
    this.target = null;

    target.titleTv = null;
    target.listView = null;
    target.scopeTv = null;
    target.mVisibilityLevel = null;
    target.mFuncMinusGold = null;
    target.mGoldContent = null;
    target.mFuncPlusGold = null;
  }
}
