/*
 * Shows a single-button information dialog fragment that reuses the alert dialog's layout. The
 * danger button is hidden with ViewUtil.gone, leaving only the normal button, which runs its
 * optional listener and then dismisses. Its Builder stores the message, button label, listener and
 * cancelable flag. show() then creates a new fragment and shows it under the builder's TAG. Views
 * are bound in onCreateView and released in onDestroyView.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.ViewUtil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class CustomInfoDialog extends DialogFragment {
    @BindView(R.id.message)
    protected TextView mMessage;
    @BindView(R.id.normal_action)
    protected Button mNormalAction;
    @BindView(R.id.danger_action)
    protected Button mDangerAction;
    Unbinder unbinder;

    /**
     * Set only by the three-argument constructor. With the no-arg constructor they stay null,
     * giving empty text and a button that only dismisses.
     */
    protected CharSequence mNegativeText;
    protected CharSequence mMessageText;
    protected View.OnClickListener mNormalActionListener;

    public CustomInfoDialog() {
    }

    @SuppressLint("ValidFragment")
    protected CustomInfoDialog(CharSequence negativeText,
                               CharSequence message,
                               View.OnClickListener normalActionListener) {
        this.mNegativeText = negativeText;
        this.mMessageText = message;
        this.mNormalActionListener = normalActionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is true, so with a container present, inflate returns the container and
        // binding searches under it.
        View v = inflater.inflate(R.layout.view_custom_alert_dialog, container, true);
        unbinder = ButterKnife.bind(this, v);
        // Must run after binding, because it writes to the bound views.
        initView();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return v;
    }

    private void resizeWindow() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setLayout(636, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initView() {
        // The shared layout has two buttons. Hiding the danger button makes this a one-button
        // dialog, and that button gets no text or listener.
        ViewUtil.gone(mDangerAction);

        mNormalAction.setText(mNegativeText);
        if (mNormalActionListener != null) {
            // The caller's listener runs before dismiss, so a click always closes the dialog.
            mNormalAction.setOnClickListener(v -> {
                mNormalActionListener.onClick(v);
                dismiss();
            });
        } else {
            // With no listener, the button only dismisses.
            mNormalAction.setOnClickListener(v -> dismiss());
        }

        mMessage.setText(mMessageText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public static class Builder {
        public static final String TAG = "CustomInfoDialog$Builder";

        private CharSequence mNormalActionText;
        private CharSequence mMessageText;
        private View.OnClickListener mNormalActionListener;

        private CustomInfoDialog mDialog;
        private boolean mCancelable = true;
        private FragmentManager manager;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        /**
         * Null text is allowed. A null listener makes the button dismiss-only.
         */
        public Builder setNormalActionButton(@Nullable CharSequence buttonText, View.OnClickListener listener) {
            mNormalActionText = buttonText;
            this.mNormalActionListener = listener;
            return this;
        }

        public Builder setMessage(@Nullable CharSequence messageText) {
            this.mMessageText = messageText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public CustomInfoDialog show() {
            // Builder state is passed into the constructor here, and a new fragment is created on
            // each call.
            mDialog = new CustomInfoDialog(mNormalActionText, mMessageText, mNormalActionListener);
            mDialog.setCancelable(mCancelable);
            mDialog.show(manager, TAG);
            return mDialog;
        }

    }
}
