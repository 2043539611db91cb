/*
 * Links MessageNewWorkHolder's view fields to the views in its item layout, and releases them
 * again. The constructor lets the base binding fill the inherited fields first, then looks up each
 * id under the given root view. unbind clears the same fields, then calls the base unbind.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class MessageNewWorkHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageNewWorkHolder target;

  @UiThread
  public MessageNewWorkHolder_ViewBinding(MessageNewWorkHolder target, View source) {
    // The base binding fills the inherited header fields before this class fills its own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // the view has another type, so the layout must contain every id listed here.
    target.funcMore = Utils.findRequiredViewAsType(source, R.id.funcMore, "field 'funcMore'", ImageView.class);
    target.workCover = Utils.findRequiredViewAsType(source, R.id.workCover, "field 'workCover'", ImageView.class);
    target.workCoverContainer = Utils.findRequiredViewAsType(source, R.id.workCoverContainer, "field 'workCoverContainer'", CardView.class);
    // workDurationBg is held as a plain View, so only its presence is checked, not its type.
    target.workDurationBg = Utils.findRequiredView(source, R.id.workDurationBg, "field 'workDurationBg'");
    target.workDuration = Utils.findRequiredViewAsType(source, R.id.workDuration, "field 'workDuration'", TextView.class);
    target.funcPlayStatus = Utils.findRequiredViewAsType(source, R.id.funcPlayStatus, "field 'funcPlayStatus'", ImageView.class);
    target.funcAgree = Utils.findRequiredViewAsType(source, R.id.funcAgree, "field 'funcAgree'", ImageView.class);
    target.workAgreeCount = Utils.findRequiredViewAsType(source, R.id.workAgreeCount, "field 'workAgreeCount'", TextView.class);
    target.funcComment = Utils.findRequiredViewAsType(source, R.id.funcComment, "field 'funcComment'", ImageView.class);
    target.workTags = Utils.findRequiredViewAsType(source, R.id.workTags, "field 'workTags'", FlexboxLayout.class);
    target.firstCommentUserName = Utils.findRequiredViewAsType(source, R.id.firstCommentUserName, "field 'firstCommentUserName'", TextView.class);
    target.funcExpand = Utils.findRequiredViewAsType(source, R.id.funcExpand, "field 'funcExpand'", TextView.class);
    target.firstCommentContent = Utils.findRequiredViewAsType(source, R.id.firstCommentContent, "field 'firstCommentContent'", TextView.class);
    target.workCommentCount = Utils.findRequiredViewAsType(source, R.id.workCommentCount, "field 'workCommentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageNewWorkHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call fail at the check above.
    this.target = null;

    target.funcMore = null;
    target.workCover = null;
    target.workCoverContainer = null;
    target.workDurationBg = null;
    target.workDuration = null;
    target.funcPlayStatus = null;
    target.funcAgree = null;
    target.workAgreeCount = null;
    target.funcComment = null;
    target.workTags = null;
    target.firstCommentUserName = null;
    target.funcExpand = null;
    target.firstCommentContent = null;
    target.workCommentCount = null;

    // The base fields are released last, the reverse of the order used when binding.
    super.unbind();
  }
}
