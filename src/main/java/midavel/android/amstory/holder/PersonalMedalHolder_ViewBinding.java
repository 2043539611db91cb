/*
 * Wires a PersonalMedalHolder's medal icon and name fields to views found under the given root,
 * and clears them again on unbind. Both lookups are required, so a layout lacking either id fails
 * in the constructor.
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

/**
 * Binds the medal icon and name.
 */
public class PersonalMedalHolder_ViewBinding implements Unbinder {
  private PersonalMedalHolder target;

  @UiThread
  public PersonalMedalHolder_ViewBinding(PersonalMedalHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMedalHolder target = this.target;
    // A second unbind finds target already null and throws, rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
  }
}
