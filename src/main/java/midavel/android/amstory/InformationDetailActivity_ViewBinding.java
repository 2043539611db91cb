/*
 * Connects an InformationDetailActivity's view fields and its close action to views found in a
 * layout, and later clears them. The constructor looks up the web view, progress bar and back
 * button by id, and fails if one is missing or has the wrong type. unbind nulls those fields and
 * detaches the listener, and it works only once per binding.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InformationDetailActivity_ViewBinding implements Unbinder {
  private InformationDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View othersBack;

  @UiThread
  public InformationDetailActivity_ViewBinding(InformationDetailActivity target) {
    // Searches from the window's decor view so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationDetailActivity_ViewBinding(final InformationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mWeb'", WebView.class);
    target.mWebviewProgressbar = Utils.findRequiredViewAsType(source, R.id.info_content_progressbar, "field 'mWebviewProgressbar'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.others_back, "method 'onClose'");
    othersBack = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a burst of taps calls onClose once.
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
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeb = null;
    target.mWebviewProgressbar = null;

    othersBack.setOnClickListener(null);
    othersBack = null;
  }
}
