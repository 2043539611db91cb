/*
 * Binds InformationDetailActivity's WebView, progress bar and title, and makes taps on the
 * others_back view call target.onClose. The click goes through a DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. The back view is kept in a field so that unbind can detach the
 * listener after clearing the view fields. A second unbind throws IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InformationDetailActivity_ViewBinding implements Unbinder {
  private InformationDetailActivity target;

  private View othersBackView;

  @UiThread
  public InformationDetailActivity_ViewBinding(InformationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationDetailActivity_ViewBinding(final InformationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mWeb'", WebView.class);
    target.mWebviewProgressbar = Utils.findRequiredViewAsType(source, R.id.webview_progressbar, "field 'mWebviewProgressbar'", ContentLoadingProgressBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    // Only found, not stored on the activity; the description string names the method that the
    // click triggers.
    view = Utils.findRequiredView(source, R.id.others_back, "method 'onClose'");
    othersBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeb = null;
    target.mWebviewProgressbar = null;
    target.mTitle = null;

    // Removing the listener drops the anonymous class's reference to the activity after unbinding.
    othersBackView.setOnClickListener(null);
    othersBackView = null;
  }
}
