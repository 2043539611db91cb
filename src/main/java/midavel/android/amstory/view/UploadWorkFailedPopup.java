/*
 * Offers a bottom-sheet dialog with a story cover and two actions, re-upload and feedback. Every
 * constructor ends in init, which inflates the layout, binds the view fields, installs the view as
 * content, hooks the sheet's behavior and then loads the cover and wires the clicks. The story
 * must therefore be assigned before init runs, as the four-argument constructor does. Each action
 * reports to the optional FunctionCallback and then dismisses the dialog.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class UploadWorkFailedPopup extends BottomSheetDialog {

    @BindView(R.id.funcReUpload)
    TextView mFuncReUpload;
    @BindView(R.id.storyCover)
    ImageView mStoryCover;
    @BindView(R.id.funcFeedback)
    TextView mFuncFeedback;

    private FunctionCallback functionCallback;
    private Story story;

    public UploadWorkFailedPopup(@NonNull Context context) {
        // Theme 0 leaves the choice of theme to BottomSheetDialog's own default lookup.
        this(context, 0);
    }

    public UploadWorkFailedPopup(@NonNull Context context, Story story) {
        this(context, 0, story);
    }

    public UploadWorkFailedPopup(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public UploadWorkFailedPopup(@NonNull Context context, int theme, Story story) {
        super(context, theme);
        // Set before init so initView can load the cover; constructors without a story leave it
        // null and no cover is loaded.
        this.story = story;
        init(context);
    }

    protected UploadWorkFailedPopup(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // With a null parent the attach flag has no effect; the view gets its parent only through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_upload_work_failed, null, true);
        ButterKnife.bind(this, view);
        // Must come before resetBehavior, which reads the sheet container from view.getParent();
        // before this call that parent is null.
        setContentView(view);
        resetBehavior(view);
        initView();
        initClick();
    }

    private void initView() {
        // constructors without a story leave it unset
        if (story == null) return;
        PictureLoadKit.loadImage(getContext(), story.getCoverUrl(), mStoryCover);
    }

    private void initClick() {
        UploadWorkFailedPopup view = this;
        // The callback is read at click time, so setFunctionCallback may be called after
        // construction; with none set, a click only dismisses.
        mFuncReUpload.setOnClickListener(v -> {
            if (functionCallback != null) functionCallback.onReUpload();
            view.dismiss();
        });
        mFuncFeedback.setOnClickListener(v -> {
            if (functionCallback != null) functionCallback.onFeedback();
            view.dismiss();
        });

    }

    /**
     * May be null; both click handlers check for that before calling.
     */
    public void setFunctionCallback(FunctionCallback functionCallback) {
        this.functionCallback = functionCallback;
    }


    private void resetBehavior(View view) {
        // The parent is the sheet container BottomSheetDialog wraps the content in, and its
        // behavior drives the drag states.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet is dragged fully away, the dialog is dismissed and the sheet
                // reset to collapsed, so showing this instance again does not start hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    UploadWorkFailedPopup.this.dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Receiver for the two actions; each method runs on the click, before the dialog dismisses.
     */
    public interface FunctionCallback {
        void onReUpload();

        void onFeedback();
    }
}
