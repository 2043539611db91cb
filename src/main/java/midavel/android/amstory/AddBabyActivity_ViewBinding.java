/*
 * Copies seven views from the activity's layout into its annotated fields by id, using ButterKnife
 * helpers that throw when a view is missing or has the wrong type. The one-argument constructor
 * searches the window's decor view, so it must run after the content view is set. unbind clears
 * the stored target and the fields, after which a second call throws.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddBabyActivity_ViewBinding implements Unbinder {
  private AddBabyActivity target;

  @UiThread
  public AddBabyActivity_ViewBinding(AddBabyActivity target) {
    // Delegates with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBabyActivity_ViewBinding(AddBabyActivity target, View source) {
    this.target = target;

    target.mBabyAddNick = Utils.findRequiredViewAsType(source, R.id.baby_add_nick, "field 'mBabyAddNick'", EditText.class);
    target.mBabyAddBirth = Utils.findRequiredViewAsType(source, R.id.baby_add_birth, "field 'mBabyAddBirth'", TextView.class);
    target.mBabyAddSex = Utils.findRequiredViewAsType(source, R.id.baby_add_sex, "field 'mBabyAddSex'", RadioGroup.class);
    target.mFuncCommit = Utils.findRequiredViewAsType(source, R.id.func_commit, "field 'mFuncCommit'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mSexGirl = Utils.findRequiredViewAsType(source, R.id.sex_girl, "field 'mSexGirl'", RadioButton.class);
    target.mSexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field 'mSexBoy'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBabyActivity target = this.target;
    // Clearing target first makes unbind one-shot; a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mBabyAddNick = null;
    target.mBabyAddBirth = null;
    target.mBabyAddSex = null;
    target.mFuncCommit = null;
    target.mTitle = null;
    target.mSexGirl = null;
    target.mSexBoy = null;
  }
}
