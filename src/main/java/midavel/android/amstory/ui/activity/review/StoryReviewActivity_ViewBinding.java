/*
 * Binds StoryReviewActivity's comment input, comment bar, audio record button and input-type
 * switch from a root view after the base binding's constructor runs, and nulls the four fields on
 * unbind. The one-argument constructor uses the window's decor view as the root.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity_ViewBinding;
import midavel.android.amstory.ui.widget.record.AudioRecorderButton;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

public class StoryReviewActivity_ViewBinding extends ObstructionumActivity_ViewBinding {

    private StoryReviewActivity target;

    @UiThread
    public StoryReviewActivity_ViewBinding(StoryReviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoryReviewActivity_ViewBinding(StoryReviewActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup fails if the id is missing or the view is not of the expected class; the
        // quoted string names the field in that failure.
        target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'mCommentInput'", EditText.class);
        target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'mCommentContainer'", ConstraintLayout.class);
        target.commentAudio = Utils.findRequiredViewAsType(source, R.id.commentAudio, "field 'commentAudio'", AudioRecorderButton.class);
        target.funcCommentChangeInputType = Utils.findRequiredViewAsType(source, R.id.funcCommentChangeInputType, "field 'funcCommentChangeInputType'", ImageView.class);
    }

    @Override
    public void unbind() {
        StoryReviewActivity target = this.target;
        // Unbinding twice throws. This binding's fields are cleared before the base binding clears
        // its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCommentInput = null;
        target.mCommentContainer = null;
        target.commentAudio = null;
        target.funcCommentChangeInputType = null;
        super.unbind();
    }

}
