/*
 * Looks up four views of an ObstructionumTabActivity by id: a TitleBar, a ViewPager, a TabLayout
 * and a TextView. It stores them in the activity's fields, and unbind() sets those fields back to
 * null. The one-argument constructor searches the window's decor view, and the two-argument form
 * searches any given root. A missing id or a view of the wrong type throws at construction, so the
 * layout must contain all four.
 */
package midavel.android.amstory.ui.activity.obstructionum;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of ObstructionumTabActivity by id; unbind() releases them.
 */
public class ObstructionumTabActivity_ViewBinding implements Unbinder {
  private ObstructionumTabActivity target;

  @UiThread
  public ObstructionumTabActivity_ViewBinding(ObstructionumTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObstructionumTabActivity_ViewBinding(ObstructionumTabActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mExtraFunc = Utils.findRequiredViewAsType(source, R.id.extraFunc, "field 'mExtraFunc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObstructionumTabActivity target = this.target;
    // target is nulled right after this check, so only the first unbind() clears the fields and
    // any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mTab = null;
    target.mExtraFunc = null;
  }
}
