/*
 * Shows a confirmation dialog that charges gold for an item, after first asking the server for
 * that item's price. Builder.show validates the type and id and constructs the dialog, which
 * immediately starts the price request. It then installs a LoadCallback that either reports
 * success straight away for a zero price, or stores the price and message and displays the dialog.
 * The danger button spends the stored price through payGold and reports the outcome to
 * PayCallback. The normal button closes the dialog, and the optional VIP link closes it after
 * running the caller's listener.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.enums.GoldBillItemType;
import midavel.android.amstory.net.gold.NetGoldHandler;
import midavel.android.amstory.utils.GoldDialogMessageKit;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;

import android.graphics.Color;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoldCheckDialog extends DialogFragment {

    @BindView(R.id.message)
    protected TextView mMessage;
    @BindView(R.id.normal_action)
    protected Button mNormalAction;
    @BindView(R.id.danger_action)
    protected Button mDangerAction;
    @BindView(R.id.vipRouter)
    TextView mVipRouter;

    /**
     * Told of the outcome: paySuccess after a valid consume response or when the price is zero,
     * payFail after a failed consume.
     */
    protected PayCallback payCallback;

    /**
     * Type and id together identify the priced item and are sent unchanged with both the price
     * request and the consume request.
     */
    private GoldBillItemType type;
    private int id;

    /**
     * Receives the price result from checkGold; Builder.show sets it on the same call that
     * constructs the dialog.
     */
    protected LoadCallback loadCallback;

    /**
     * Held here because the dialog's views do not exist yet when the price arrives; initView
     * copies it into mMessage once the layout is bound.
     */
    private String mMessageText;
    private boolean showVipRouter;
    protected View.OnClickListener vipRouter;
    /**
     * Price returned by the price request, stored before the dialog is displayed and passed as the
     * amount to consume.
     */
    private int gold;

    public static class Builder {

        public static final String TAG = "GoldCheckDialog$Builder";

        private FragmentManager manager;
        private boolean mCancelable = true;
        private GoldCheckDialog mDialog;
        private PayCallback payCallback;

        private GoldBillItemType type;
        /**
         * -1 marks "not set"; show rejects it, so callers must supply a real id.
         */
        private int id = -1;
        /**
         * Passed to GoldDialogMessageKit.getText to build the message text; it may stay null if
         * never set.
         */
        private Argument argument;
        private boolean showVipRouter = false;
        private View.OnClickListener vipRouter;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setPayCallback(PayCallback payCallback) {
            this.payCallback = payCallback;
            return this;
        }

        public Builder setType(GoldBillItemType type) {
            this.type = type;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setArgument(Argument argument) {
            this.argument = argument;
            return this;
        }

        public Builder setShowVipRouter(boolean showVipRouter) {
            this.showVipRouter = showVipRouter;
            return this;
        }

        public Builder setVipRouter(View.OnClickListener vipRouter) {
            this.vipRouter = vipRouter;
            return this;
        }

        /**
         * Nothing is displayed yet: it throws RuntimeException for a null type or an id of -1,
         * builds the dialog (which starts the price request) and returns it. The dialog appears
         * later, from loadFinish, and only when the price is nonzero.
         */
        public GoldCheckDialog show() {
            if (type == null) {
                throw new RuntimeException("金币检查类型不允许为null");
            }
            if (id == -1) {
                throw new RuntimeException("id不允许为-1");
            }
            mDialog = new GoldCheckDialog(payCallback, type, id,showVipRouter,vipRouter);
            mDialog.setCancelable(mCancelable);
            mDialog.setLoadCallback(new LoadCallback() {
                @Override
                public void loadFinish(Integer gold) {
                    // Stored before the zero check so that payGold later consumes exactly the
                    // amount the server quoted.
                    mDialog.setGold(gold);
                    // A free item skips the dialog entirely. For example, a price of 0 calls
                    // paySuccess, consumes nothing and never shows anything.
                    if (gold == 0) {
                        if(mDialog.payCallback!=null) {
                            mDialog.payCallback.paySuccess();
                        }
                        return;
                    }
                    // The message must be set before show, because initView reads mMessageText
                    // when the view is created.
                    mDialog.setMessage(GoldDialogMessageKit.getText(type, gold, argument));
                    mDialog.show(manager, TAG);
                }

                @Override
                public void loadFail(String message) {
                    // A failed price request only shows a toast; the dialog is never shown and
                    // payCallback is not called.
                    ToastUtils.showToast(message);
                }
            });
            return mDialog;
        }

    }

    /**
     * 金币场景参数类是一个父类,真实参数类型通过继承实现
     */
    public static abstract class Argument {

    }

    /**
     * 金币提示参数,包含名称和期限
     */
    public static class GoldMessageArgs extends Argument {
        public String name;  //使用金币的文本名称
        /**
         * Term value carried alongside the name for building the message text.
         */
        public int leaseTerm;

        public GoldMessageArgs(String name, int leaseTerm) {
            this.name = name;
            this.leaseTerm = leaseTerm;
        }

        public String getName() {
            return name;
        }

        public int getLeaseTerm() {
            return leaseTerm;
        }
    }

    /**
     * Empty constructor used when the fragment is recreated; such an instance has no type, id or
     * callbacks.
     */
    public GoldCheckDialog() {
    }

    /**
     * The price request starts here, so every instance built by Builder makes a network call.
     */
    protected GoldCheckDialog(PayCallback payCallback,
                              GoldBillItemType type,
                              int id,
                              boolean showVipRouter,
                              View.OnClickListener vipRouter) {
        this.payCallback = payCallback;
        this.type = type;
        this.id = id;
        this.showVipRouter = showVipRouter;
        this.vipRouter = vipRouter;
        checkGold();
    }

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance lacks everything the Builder supplied, since none of it is saved, so
        // it closes itself instead of showing an unusable dialog.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_gold_check, container, true);
        unbinder = ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because initView writes to the bound views.
        initView();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background define the dialog's
            // visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return view;
    }

    private void initView() {
        mMessage.setText(mMessageText);
        // Pays the price stored by setGold; the dialog stays open until the consume request
        // succeeds.
        mDangerAction.setOnClickListener(v -> payGold(gold));
        mNormalAction.setOnClickListener(v -> dismiss());
        if (showVipRouter) {
            ViewUtil.visible(mVipRouter);
            // The VIP link runs the caller's listener, if any, and then closes the dialog without
            // paying.
            mVipRouter.setOnClickListener(vip -> {
                if (vipRouter != null) {
                    vipRouter.onClick(vip);
                }
                dismiss();
            });
        } else {
            ViewUtil.gone(mVipRouter);
        }
    }

    /**
     * The request runs on an IO thread and the result arrives on the main thread. Only responses
     * that pass NetResponseKit.checkResultValid reach loadFinish, while errors go to loadFail. A
     * response that fails the check reaches neither callback.
     */
    private void checkGold() {
        NetGoldHandler.getInstance().getPrice(type, id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (NetResponseKit.checkResultValid(result)) {
                if (GoldCheckDialog.this.loadCallback != null) {
                    GoldCheckDialog.this.loadCallback.loadFinish(result.getObj());
                }
            }
        }, e -> {
            e.printStackTrace();
            if (GoldCheckDialog.this.loadCallback != null) {
                GoldCheckDialog.this.loadCallback.loadFail(e.getMessage());
            }
        });
    }

    private void setMessage(String messageText) {
        mMessageText = messageText;
    }

    /**
     * The consume request is made with the amount, type, id and a fixed 0. A valid response calls
     * paySuccess and then dismisses. An invalid response reports code 2 with the server's error
     * text and leaves the dialog open. A thrown error reports code -2 with the exception message.
     */
    private void payGold(int gold) {
        NetGoldHandler.getInstance().consume(gold, type, id, 0).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (NetResponseKit.checkResultValid(result)) {
                if (payCallback != null) {
                    payCallback.paySuccess();
                }
                dismiss();
            } else {
                if (payCallback != null) {
                    payCallback.payFail(2, result.getErrorMes());
                }
            }
        }, e -> {
            e.printStackTrace();
            if (payCallback != null) {
                payCallback.payFail(-2, e.getMessage());
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views set up in onCreateView, so they are not used after the view is
        // gone.
        unbinder.unbind();
    }


    public static interface PayCallback {
        void paySuccess();

        /**
         * @param type    2:金币不足或其他未知错误 -2:网络访问异常
         * @param message
         */
        void payFail(int type, String message);
    }

    /**
     * Private, so only this class (in practice Builder.show) can supply a price listener.
     */
    private interface LoadCallback {
        void loadFinish(Integer gold);

        void loadFail(String message);
    }

    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
