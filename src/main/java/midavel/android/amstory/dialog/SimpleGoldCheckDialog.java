/*
 * Shows a dialog with a message and two buttons. The danger button hands the stored gold amount to
 * a PayCallback, and the normal button only dismisses. The nested Builder collects the values,
 * creates the dialog, sets it cancelable and shows it under a fixed tag. Views are bound in
 * onCreateView and unbound in onDestroyView.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class SimpleGoldCheckDialog extends DialogFragment{

    @BindView(R.id.message)
    protected TextView mMessage;

    @BindView(R.id.normal_action)
    protected Button mNormalAction;

    @BindView(R.id.danger_action)
    protected Button mDangerAction;

    Unbinder unbinder;

    /**
     * Set only through the three-argument constructor; when it is null, the danger button does
     * nothing.
     */
    protected PayCallback payCallback;

    private int gold;

    private String mMessageText;

    public SimpleGoldCheckDialog() {
    }

    public SimpleGoldCheckDialog(int gold, String message, PayCallback callback) {
        this.payCallback = callback;
        this.gold = gold;
        this.mMessageText = message;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot true, a non-null container gets the layout added and is what inflate
        // returns; a null container returns the inflated layout itself.
        View view = inflater.inflate(R.layout.view_dialog_gold_check, container, true);
        // Binding must come before initView, which reads the bound views; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // Replaces the window background with a fully transparent color.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return view;
    }

    private void initView() {
        mMessage.setText(mMessageText);
        // The danger button does not dismiss; the callback gets this dialog instance, and the
        // dialog stays open unless the callback closes it.
        mDangerAction.setOnClickListener(v -> {
            if (payCallback != null) {
                payCallback.onPay(this, gold);
            }
        });

        mNormalAction.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    public interface PayCallback {
        void onPay(SimpleGoldCheckDialog dialog, int gold);
    }

    /**
     * Each show builds a new dialog from the values set so far; unset gold is 0, and unset message
     * and callback are null.
     */
    public static class Builder {
        public static final String TAG = "SimpleGoldCheckDialog$Builder";
        private FragmentManager manager;
        private int gold;
        private String message;
        /**
         * No setter changes this, so dialogs built here are always cancelable.
         */
        private boolean mCancelable = true;

        private SimpleGoldCheckDialog mDialog;
        private PayCallback payCallback;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setPayCallback(PayCallback payCallback) {
            this.payCallback = payCallback;
            return this;
        }

        public Builder setGold(int gold) {
            this.gold = gold;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Returns the shown dialog and also keeps it in mDialog, replacing any earlier one.
         */
        public SimpleGoldCheckDialog show() {
            mDialog = new SimpleGoldCheckDialog(gold, message, payCallback);
            mDialog.setCancelable(mCancelable);
            mDialog.show(manager, TAG);
            return mDialog;
        }
    }
}
