/*
 * Binds the eight upload-state views of a MessageUploadHolder on top of the base header views.
 * These are the finished and uploading containers, status text, progress bar, background image,
 * and the container holding the failure buttons together with its left and right buttons. All
 * eight are required, so the layout must carry every id even when a state is hidden.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

/**
 * Binds the upload states (finished, uploading, failed) and their buttons on top of the base views.
 */
public class MessageUploadHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageUploadHolder target;

  @UiThread
  public MessageUploadHolder_ViewBinding(MessageUploadHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mUploadFinish = Utils.findRequiredViewAsType(source, R.id.upload_finish, "field 'mUploadFinish'", LinearLayout.class);
    target.mUploading = Utils.findRequiredViewAsType(source, R.id.uploading, "field 'mUploading'", LinearLayout.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    // The field name mFunctionContainer differs from its id failFunctionContainer; the quoted
    // description names the field, not the id.
    target.mFunctionContainer = Utils.findRequiredViewAsType(source, R.id.failFunctionContainer, "field 'mFunctionContainer'", LinearLayout.class);
    target.mFuncLeft = Utils.findRequiredViewAsType(source, R.id.func_left, "field 'mFuncLeft'", TextView.class);
    target.mFuncRight = Utils.findRequiredViewAsType(source, R.id.func_right, "field 'mFuncRight'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageUploadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadFinish = null;
    target.mUploading = null;
    target.mStatus = null;
    target.mProgress = null;
    target.mBackground = null;
    target.mFunctionContainer = null;
    target.mFuncLeft = null;
    target.mFuncRight = null;

    // Ends by running the parent unbind, which clears the avatar, name, time and read-leader mark
    // and checks its own target separately.
    super.unbind();
  }
}
