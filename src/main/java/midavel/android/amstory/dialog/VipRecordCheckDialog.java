/*
 * Shows a fixed message with a do-not-show-again checkbox. The negative button only closes; the
 * positive button runs the caller's listener. When the positive button is pressed with the box
 * ticked, it saves false under vip_show_dialog_when_record in SpUtils before dismissing. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.SpUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class VipRecordCheckDialog extends DialogFragment {

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.noMoreCheck)
    CheckBox mNoMoreCheck;

    @BindView(R.id.negative_action)
    Button mNegativeAction;

    @BindView(R.id.positive_action)
    Button mPositiveAction;

    private Unbinder unbinder;

    /**
     * Optional; setListener returns this dialog, so it can be chained before showing.
     */
    private View.OnClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_vip, container, true);
        // Binding must come before initView, which sets text and listeners on the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return view;
    }

    private void initView() {
        mMessage.setText("正在使用会员录制特权，\n所有故事免费阅读~");
        initClick();
    }

    private void initClick() {
        mNegativeAction.setOnClickListener(v -> dismiss());
        mPositiveAction.setOnClickListener(v -> {
            if (listener != null) {
                // The listener runs first, then the preference is written, then the dialog closes;
                // the negative button skips both.
                listener.onClick(v);
            }
            // An unticked box leaves the stored flag untouched, so this code never sets it back to
            // true.
            if (mNoMoreCheck.isChecked()) {
                SpUtils.getInstance().save("vip_show_dialog_when_record", false);
            }
            dismiss();
        });
    }

    public VipRecordCheckDialog setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

}
