/*
 * ButterKnife view binding for AddBabyActivity: it assigns every @BindView field from the layout
 * and connects the funcTest view's click to the activity's onClick. unbind clears those fields and
 * the click listener, and may be called only once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddBabyActivity_ViewBinding implements Unbinder {
  private AddBabyActivity target;

  private View funcTestView;

  @UiThread
  public AddBabyActivity_ViewBinding(AddBabyActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBabyActivity_ViewBinding(final AddBabyActivity target, View source) {
    this.target = target;

    View view;
    target.mBabyAddNick = Utils.findRequiredViewAsType(source, R.id.baby_add_nick, "field 'mBabyAddNick'", EditText.class);
    target.mBabyAddBirth = Utils.findRequiredViewAsType(source, R.id.baby_add_birth, "field 'mBabyAddBirth'", TextView.class);
    target.mBabyAddSex = Utils.findRequiredViewAsType(source, R.id.baby_add_sex, "field 'mBabyAddSex'", RadioGroup.class);
    target.mFuncCommit = Utils.findRequiredViewAsType(source, R.id.func_commit, "field 'mFuncCommit'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mSexGirl = Utils.findRequiredViewAsType(source, R.id.sex_girl, "field 'mSexGirl'", RadioButton.class);
    target.mSexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field 'mSexBoy'", RadioButton.class);
    // funcTest is needed both as a field and as a click source, so it is found once, then cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.funcTest, "field 'mFuncTest' and method 'onClick'");
    target.mFuncTest = Utils.castView(view, R.id.funcTest, "field 'mFuncTest'", TextView.class);
    funcTestView = view;
    // The debouncing listener forwards the click to AddBabyActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBabyActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBabyAddNick = null;
    target.mBabyAddBirth = null;
    target.mBabyAddSex = null;
    target.mFuncCommit = null;
    target.mTitle = null;
    target.mSexGirl = null;
    target.mSexBoy = null;
    target.mFuncTest = null;

    // The stored view lets unbind drop the click listener, which holds the activity.
    funcTestView.setOnClickListener(null);
    funcTestView = null;
  }
}
