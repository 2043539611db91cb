/*
 * Binds a ReadGuideFragment's WebView field to the content view found under the given source view,
 * and nulls that field on unbind.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReadGuideFragment_ViewBinding implements Unbinder {
  private ReadGuideFragment target;

  @UiThread
  public ReadGuideFragment_ViewBinding(ReadGuideFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadGuideFragment target = this.target;
    // Throws on a repeated unbind, since target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
