/*
 * Bottom-sheet action menu with reply, detail, report, delete and cancel entries. The single
 * constructor inflates and binds the layout, sets it as content, hooks the sheet behavior and
 * wires the clicks, in that order. Each of the first four entries calls the matching Callback
 * method, if one is set, and then dismisses; cancel only dismisses. Dragging the sheet away also
 * dismisses it.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class UserMessageReviewFunctionView extends BottomSheetDialog {

    private Callback callback;

    @BindView(R.id.funcReply)
    TextView mFuncReply;
    @BindView(R.id.funcDetail)
    TextView mFuncDetail;
    @BindView(R.id.funcReport)
    TextView mFuncReport;
    @BindView(R.id.funcDelete)
    TextView mFuncDelete;
    @BindView(R.id.funcCancel)
    TextView mFuncCancel;

    public UserMessageReviewFunctionView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent; setContentView supplies the sheet container that
        // resetBehavior then finds through getParent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_review_more_function_popup, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        resetBehavior(view);
        initView();
    }

    private void initView() {
        UserMessageReviewFunctionView dialog = this;
        // The callback is read when clicked, so setCallback works before or after show; with none
        // set, these entries act like cancel.
        mFuncReply.setOnClickListener(v -> {
            if (callback != null) callback.funcReply();
            dialog.dismiss();
        });
        mFuncDetail.setOnClickListener(v -> {
            if (callback != null) callback.funcDetail();
            dialog.dismiss();
        });
        mFuncReport.setOnClickListener(v -> {
            if (callback != null) callback.funcReport();
            dialog.dismiss();
        });
        mFuncDelete.setOnClickListener(v -> {
            if (callback != null) callback.funcDelete();
            dialog.dismiss();
        });
        mFuncCancel.setOnClickListener(v -> dialog.dismiss());
    }


    private void resetBehavior(View view) {
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hidden by dragging: dismiss, then reset to collapsed so the next show of this
                // instance opens the sheet instead of staying hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    UserMessageReviewFunctionView.this.dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each method runs before the dialog dismisses; cancel has no method.
     */
    public interface Callback {
        void funcReply();

        void funcDetail();

        void funcReport();

        void funcDelete();
    }
}
