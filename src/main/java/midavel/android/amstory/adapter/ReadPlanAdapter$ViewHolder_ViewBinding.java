/*
 * Fills the view fields of ReadPlanAdapter.ViewHolder with the views found by id in a row, and
 * clears them again on unbind. ButterKnife's Utils.findRequiredViewAsType fails with an error
 * message naming the field if a required id is missing from the layout or has the wrong view
 * class. One binding serves one holder, and it can be unbound once.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.view.CornerFlagView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReadPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null means the bindings are already gone.
   */
  private ReadPlanAdapter.ViewHolder target;

  @UiThread
  public ReadPlanAdapter$ViewHolder_ViewBinding(ReadPlanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.coverIv = Utils.findRequiredViewAsType(source, R.id.coverIv, "field 'coverIv'", ImageView.class);
    target.speakIv = Utils.findRequiredViewAsType(source, R.id.speakIv, "field 'speakIv'", ImageView.class);
    target.tag1Tv = Utils.findRequiredViewAsType(source, R.id.tag1Tv, "field 'tag1Tv'", TextView.class);
    target.tag2Tv = Utils.findRequiredViewAsType(source, R.id.tag2Tv, "field 'tag2Tv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    target.overIv = Utils.findRequiredViewAsType(source, R.id.overIv, "field 'overIv'", CornerFlagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadPlanAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.coverIv = null;
    target.speakIv = null;
    target.tag1Tv = null;
    target.tag2Tv = null;
    target.timeTv = null;
    target.titleTv = null;
    target.descriptionTv = null;
    target.overIv = null;
  }
}
