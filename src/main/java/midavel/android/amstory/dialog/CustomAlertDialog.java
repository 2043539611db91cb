/*
 * Shows a two-button confirmation dialog fragment, built through its nested Builder. The builder
 * collects the message, button labels, click listeners and cancelable flag, then constructs the
 * fragment and shows it on the given FragmentManager. When the view is created, the layout is
 * inflated and the views are bound. initView() then copies the stored text and listeners onto the
 * widgets, wrapping each listener so the dialog dismisses after it runs. The builder's danger text
 * becomes mPositiveText and its normal text becomes mNegativeText. onDestroyView releases the
 * bindings.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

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

public class CustomAlertDialog extends DialogFragment {
    @BindView(R.id.message)
    protected TextView mMessage;
    @BindView(R.id.normal_action)
    protected Button mNormalAction;
    @BindView(R.id.danger_action)
    protected Button mDangerAction;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * These values live only in fields set by the constructor. The no-arg constructor leaves them
     * null, so an instance built that way shows empty text, and both buttons only dismiss.
     */
    protected CharSequence mPositiveText;
    protected CharSequence mNegativeText;
    protected CharSequence mMessageText;
    protected View.OnClickListener mDangerActionListener;
    protected View.OnClickListener mNormalActionListener;

    public CustomAlertDialog() {
    }

    /**
     * Protected so that instances come from the Builder. The lint suppression covers this
     * non-default fragment constructor.
     */
    @SuppressLint("ValidFragment")
    protected CustomAlertDialog(CharSequence positiveText,
                                CharSequence negativeText,
                                CharSequence message,
                                View.OnClickListener dangerActionListener,
                                View.OnClickListener normalActionListener) {
        this.mPositiveText = positiveText;
        this.mNegativeText = negativeText;
        this.mMessageText = message;
        this.mDangerActionListener = dangerActionListener;
        this.mNormalActionListener = normalActionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is true, so when a container is given, inflate returns that container
        // rather than the layout root, and binding searches under it.
        View v = inflater.inflate(R.layout.view_custom_alert_dialog, container, true);
        unbinder = ButterKnife.bind(this, v);
        // Must follow binding, because initView writes to the bound views.
        initView();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // A transparent window background lets the layout draw its own background instead of
            // the default window one.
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
        mDangerAction.setText(mPositiveText);
        if (mDangerActionListener != null) {
            // The caller's listener runs first and the dialog dismisses afterwards, so any click
            // on this button closes the dialog.
            mDangerAction.setOnClickListener(v -> {
                mDangerActionListener.onClick(v);
                dismiss();
            });
        } else {
            // With no listener, the button only dismisses.
            mDangerAction.setOnClickListener(v -> dismiss());
        }

        mNormalAction.setText(mNegativeText);
        if (mNormalActionListener != null) {
            mNormalAction.setOnClickListener(v -> {
                mNormalActionListener.onClick(v);
                dismiss();
            });
        } else {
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
        public static final String TAG = "CustomAlertDialog$Builder";

        private CharSequence mDangerActionText;
        private CharSequence mNormalActionText;
        private CharSequence mMessageText;
        private View.OnClickListener mDangerActionListener;
        private View.OnClickListener mNormalActionListener;

        private CustomAlertDialog mDialog;
        private boolean mCancelable = true;
        private FragmentManager manager;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        /**
         * Null text is allowed. A null listener makes the button dismiss-only.
         */
        public Builder setDangerActionButton(@Nullable CharSequence buttonText, View.OnClickListener listener) {
            mDangerActionText = buttonText;
            this.mDangerActionListener = listener;
            return this;
        }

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

        public CustomAlertDialog show() {
            // Builds a new fragment on every call, so calling show() twice displays two dialogs.
            // Setter calls made afterwards do not affect a dialog already shown.
            mDialog = new CustomAlertDialog(mDangerActionText, mNormalActionText, mMessageText, mDangerActionListener, mNormalActionListener);
            mDialog.setCancelable(mCancelable);
            // TAG is the tag the fragment is registered under in the manager.
            mDialog.show(manager, TAG);
            return mDialog;
        }

    }
}
