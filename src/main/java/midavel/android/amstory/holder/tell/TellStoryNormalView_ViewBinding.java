/*
 * Binds a TellStoryNormalView's cover, title and author views from the given root, all required,
 * and clears them on unbind. unbind also drops the view reference, so the binding cannot be
 * reused.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds cover, title and author of one story.
 */
public class TellStoryNormalView_ViewBinding implements Unbinder {
  private TellStoryNormalView target;

  @UiThread
  public TellStoryNormalView_ViewBinding(TellStoryNormalView target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TellStoryNormalView target = this.target;
    // The null check makes a second unbind throw IllegalStateException instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
    target.mAuthor = null;
  }
}
