/*
 * Shows a dialog fragment with a mobile field, a code field and two buttons, and adds no behaviour
 * of its own. It inflates the layout, binds the views through KnifeKit and sets fixed text on the
 * positive button. It exposes each view through a getter, so the caller wires up the clicks and
 * reads the input. The getters return null before onCreateView and after onDestroyView, since the
 * bindings are created and released there.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.Unbinder;

public class GetConfirmCodeDialog extends DialogFragment {
    @BindView(R.id.confirm_code_mobile)
    EditText mConfirmCodeMobile;
    @BindView(R.id.confirm_code_code)
    EditText mConfirmCodeCode;
    @BindView(R.id.dialog_func_negative)
    Button mDialogFuncNegative;
    @BindView(R.id.dialog_func_positive)
    Button mDialogFuncPositive;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal is requested before inflating, because window features must be set before
        // the dialog's content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without an attachToRoot argument, inflate attaches the layout to container whenever
        // container is non-null.
        View view = inflater.inflate(R.layout.view_get_confirm_code, container);
        unbinder = KnifeKit.bind(this, view);
        // Replaces whatever label the layout gives the positive button.
        mDialogFuncPositive.setText("提交");
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return view;
    }

    public EditText getmConfirmCodeMobile() {
        return mConfirmCodeMobile;
    }

    public EditText getmConfirmCodeCode() {
        return mConfirmCodeCode;
    }

    public Button getmDialogFuncNegative() {
        return mDialogFuncNegative;
    }

    public Button getmDialogFuncPositive() {
        return mDialogFuncPositive;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings so that the fragment stops holding its views.
        KnifeKit.unbind(unbinder);
    }
}
