/*
 * Wires a SoundTouchHolder's cover, name and check views to the given root and nulls them on
 * unbind, so the holder keeps no views once its binding is released.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds cover, name and check mark; the check mark is bound as a plain View.
 */
public class SoundTouchHolder_ViewBinding implements Unbinder {
  private SoundTouchHolder target;

  @UiThread
  public SoundTouchHolder_ViewBinding(SoundTouchHolder target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The untyped lookup lets the check view be any View subclass. It is still required, so a
    // missing id throws here while the holder is being built.
    target.mCheck = Utils.findRequiredView(source, R.id.check, "field 'mCheck'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundTouchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mName = null;
    target.mCheck = null;
  }
}
