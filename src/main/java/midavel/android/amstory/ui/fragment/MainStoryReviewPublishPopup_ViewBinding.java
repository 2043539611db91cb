/*
 * Connects the popup's annotated view fields to the inflated layout and disconnects them again.
 * The constructor looks up each view by its id in the source view and assigns it to the popup's
 * package-visible field, checking the type where the field is more specific than View. unbind sets
 * all those fields to null and releases the popup, so the popup must not touch its views
 * afterwards. ButterKnife.bind in the popup's onCreateDialog locates this class by name.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.ui.widget.record.AudioRecorderButton;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

/**
 * The fields written here are those marked with BindView in the popup; adding one there requires a
 * matching line in both methods here.
 */
public class MainStoryReviewPublishPopup_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private MainStoryReviewPublishPopup target;

    @UiThread
    public MainStoryReviewPublishPopup_ViewBinding(MainStoryReviewPublishPopup target, View source) {
        this.target = target;

        target.mReviewRating = Utils.findRequiredViewAsType(source, R.id.reviewRating, "field 'mReviewRating'", RatingBar.class);
        target.mReviewContent = Utils.findRequiredViewAsType(source, R.id.reviewContent, "field 'mReviewContent'", EditText.class);
        target.mPictureContainer = Utils.findRequiredViewAsType(source, R.id.edit_pic_container, "field 'mPictureContainer'", FlexboxLayout.class);
        target.mFuncPublish = Utils.findRequiredViewAsType(source, R.id.funcPublish, "field 'mFuncPublish'", TextView.class);
        target.reviewTextContainer = Utils.findRequiredViewAsType(source, R.id.reviewTextContainer, "field 'reviewTextContainer'", FrameLayout.class);
        // Plain View fields are looked up without a type check.
        target.reviewAudioShape = Utils.findRequiredView(source, R.id.reviewAudioShape, "field 'reviewAudioShape'");
        target.reviewAudioTime = Utils.findRequiredViewAsType(source, R.id.reviewAudioTime, "field 'reviewAudioTime'", TextView.class);
        target.funcAudioDelete = Utils.findRequiredViewAsType(source, R.id.funcAudioDelete, "field 'funcAudioDelete'", TextView.class);
        target.stubReviewAudioBg = Utils.findRequiredView(source, R.id.stubReviewAudioBg, "field 'stubReviewAudioBg'");
        target.reviewAudio = Utils.findRequiredViewAsType(source, R.id.reviewAudio, "field 'reviewAudio'", AudioRecorderButton.class);
        target.funcChangeInputType = Utils.findRequiredViewAsType(source, R.id.funcChangeInputType, "field 'funcChangeInputType'", TextView.class);
        target.reviewTypeAudio = Utils.findRequiredViewAsType(source, R.id.reviewTypeAudio, "field 'reviewTypeAudio'", Group.class);
        target.reviewAudioInfo = Utils.findRequiredViewAsType(source, R.id.reviewAudioInfo, "field 'reviewAudioInfo'", Group.class);
        target.reviewMainContainer = Utils.findRequiredViewAsType(source, R.id.reviewMainContainer, "field 'reviewMainContainer'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainStoryReviewPublishPopup target = this.target;
        // A second unbind throws rather than silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy lets the fields be cleared after the instance reference is dropped.
        this.target = null;

        target.mReviewRating = null;
        target.mReviewContent = null;
        target.mPictureContainer = null;
        target.mFuncPublish = null;
        target.reviewTextContainer = null;
        target.reviewAudioShape = null;
        target.reviewAudioTime = null;
        target.funcAudioDelete = null;
        target.stubReviewAudioBg = null;
        target.reviewAudio = null;
        target.funcChangeInputType = null;
        target.reviewTypeAudio = null;
        target.reviewAudioInfo = null;
        target.reviewMainContainer = null;
    }
}
