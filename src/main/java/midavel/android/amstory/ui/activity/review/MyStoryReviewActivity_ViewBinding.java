/*
 * Binds MyStoryReviewActivity's comment input and comment bar from the given root view after the
 * base binding's constructor runs, and clears them again on unbind. The one-argument constructor
 * uses the window's decor view as that root.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity_ViewBinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

public class MyStoryReviewActivity_ViewBinding extends ObstructionumActivity_ViewBinding {

    private MyStoryReviewActivity target;

    @UiThread
    public MyStoryReviewActivity_ViewBinding(MyStoryReviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyStoryReviewActivity_ViewBinding(MyStoryReviewActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails if the id is absent from the layout or the view has another
        // type; the quoted string names the field in that failure.
        target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'mCommentInput'", EditText.class);
        target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'mCommentContainer'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MyStoryReviewActivity target = this.target;
        // A second unbind is rejected. These fields are nulled before the base binding clears its
        // own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCommentInput = null;
        target.mCommentContainer = null;
        super.unbind();
    }

}
