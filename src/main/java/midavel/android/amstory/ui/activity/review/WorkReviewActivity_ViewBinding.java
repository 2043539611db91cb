/*
 * Binds the comment input, its container and the input-type toggle of WorkReviewActivity, after
 * the base class has bound its own views. unbind clears these fields and then hands over to the
 * base class.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

public class WorkReviewActivity_ViewBinding extends ObstructionumActivity_ViewBinding {
    private WorkReviewActivity target;

    @UiThread
    public WorkReviewActivity_ViewBinding(WorkReviewActivity target) {
        // Without an explicit source view, lookups search the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkReviewActivity_ViewBinding(WorkReviewActivity target, View source) {
        // The superclass binds the inherited views first, and then this class fills its own three
        // fields from the same source.
        super(target, source);
        this.target = target;
        // Each lookup is required, so a layout lacking the id fails here rather than leaving a
        // null field.
        target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'mCommentInput'", EditText.class);
        target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'mCommentContainer'", ConstraintLayout.class);
        target.funcCommentChangeInputType = Utils.findRequiredViewAsType(source, R.id.funcCommentChangeInputType, "field 'funcCommentChangeInputType'", ImageView.class);
    }

    @Override
    public void unbind() {
        WorkReviewActivity target = this.target;
        // A second unbind throws, because the target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCommentInput = null;
        target.mCommentContainer = null;
        target.funcCommentChangeInputType = null;
        // The subclass fields are cleared before the base class unbinds its own.
        super.unbind();
    }
}
