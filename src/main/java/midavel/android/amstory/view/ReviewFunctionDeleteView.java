/*
 * Bottom-sheet dialog offering Delete and Cancel. Delete runs the listener given to
 * setClickListener, if one is set, and then closes the dialog. Cancel only closes it. Construction
 * inflates the layout, binds the two TextViews, sets the content and then hooks the sheet
 * behavior, in that order because the behavior is read from the content's parent, which exists
 * only after setContentView.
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

public class ReviewFunctionDeleteView extends BottomSheetDialog {
    @BindView(R.id.funcDelete)
    TextView mFuncDelete;
    @BindView(R.id.funcCancel)
    TextView mFuncCancel;

    private View.OnClickListener clickListener;

    public ReviewFunctionDeleteView(@NonNull Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_delete_review_popup, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        resetBehavior(view);
        initView();
    }

    private void initView() {
        ReviewFunctionDeleteView dialog = this;
        mFuncDelete.setOnClickListener(v -> {
            if (dialog.clickListener != null) {
                dialog.clickListener.onClick(v);
            }
            dialog.dismiss();
        });
        mFuncCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void resetBehavior(View view) {

        // view.getParent() is the sheet container that setContentView placed the view in;
        // BottomSheetBehavior.from throws if that parent carries no BottomSheetBehavior.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully away dismisses the dialog, and the state is reset to
                // collapsed so a later show does not start from the hidden state.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
