/*
 * Shows a confirmation dialog for buying a physical item with gold. Its confirm button sends the
 * purchase for the configured id, along with the recipient's name, phone and area taken from
 * OrderPrepareInfo. Builder collects these settings, refuses an id of -1, then constructs the
 * dialog and shows it on the given fragment manager. Results go to PayCallback: on success the
 * dialog also closes; a rejected result reports code 2 with the server's error text, and a request
 * error reports code -2 with the exception message. A fragment recreated from saved state
 * dismisses itself, since the values passed to the constructor are not restored.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.net.gold.NetGoldHandler;
import midavel.android.amstory.net.pay.OrderPrepareInfo;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ViewUtil;

import android.annotation.SuppressLint;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RealGoodsGoldCheckDialog extends DialogFragment {
    private String mMessageText;
    @BindView(R.id.message)
    protected TextView mMessage;
    @BindView(R.id.normal_action)
    protected Button mNormalAction;
    @BindView(R.id.danger_action)
    protected Button mDangerAction;
    @BindView(R.id.vipRouter)
    TextView mVipRouter;
    protected LoadCallback loadCallback;
    protected PayCallback payCallback;
    protected View.OnClickListener vipRouter;
    Unbinder unbinder;
    private int id;
    private OrderPrepareInfo info;
    private boolean showVipRouter;

    /**
     * The framework uses this constructor when it recreates the fragment; such an instance has no
     * callback, id 0 and null info, which is why onCreate dismisses it.
     */
    public RealGoodsGoldCheckDialog() {
    }

    protected RealGoodsGoldCheckDialog(PayCallback payCallback, int id,
                                       OrderPrepareInfo info, boolean isMore) {
        this.payCallback = payCallback;
        this.id = id;
        this.info = info;
        this.showVipRouter = isMore;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_gold_check, container, true);
        unbinder = ButterKnife.bind(this, view);
        initView();

        // A color value of 0 is fully transparent, so only the layout's own background shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        return view;
    }

    private void initView() {
        // The Builder sets mMessageText before calling show, so it is already in place when the
        // view is created.
        mMessage.setText(mMessageText);
        mDangerAction.setOnClickListener(v -> payGold());
        mNormalAction.setOnClickListener(v -> dismiss());
        // showVipRouter comes from the constructor's isMore flag; the Builder always passes false,
        // so dialogs built through it hide this link. When shown, clicking forwards to vipRouter
        // if one is set and then dismisses.
        if (showVipRouter) {
            ViewUtil.visible(mVipRouter);
            mVipRouter.setOnClickListener(v -> {
                if (vipRouter != null) {
                    vipRouter.onClick(v);
                }
                dismiss();
            });
        } else {
            ViewUtil.gone(mVipRouter);
        }
    }

    private void setMessage(String message) {
        this.mMessageText = message;
    }

    @SuppressLint("CheckResult")
    private void payGold() {
        NetGoldHandler.getInstance()
                .buyRealBusinessWithGold(id, info.getCnName(), info.getPhone(), info.getArea())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        if (payCallback != null) {
                            payCallback.paySuccess();
                        }
                        dismiss();
                    } else {
                        if (payCallback != null) {
                            payCallback.payFail(2, bean.getErrorMes());
                        }
                    }

                }, e -> {
                    // A request error also keeps the dialog open and passes the exception's
                    // message with code -2.
                    e.printStackTrace();
                    if (payCallback != null) {
                        payCallback.payFail(-2, e.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; this must happen only once per binding, because a second
        // unbind throws.
        unbinder.unbind();
    }

    /**
     * Only stores the callback; nothing in this class invokes it.
     */
    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    private interface LoadCallback {
        void loadFinish(Integer id);

        void loadFail(String desc);
    }

    /**
     * Holds a name and a lease term as public fields with matching getters.
     */
    public static class GoldMessageArgs extends Argument {
        public String name;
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

    public interface PayCallback {
        void paySuccess();

        void payFail(int code, String desc);
    }

    public static class Builder {
        public static final String TAG = "RealGoodsGoldCheckDialog$Builder";
        private RealGoodsGoldCheckDialog mDialog;
        private PayCallback payCallback;
        private FragmentManager manager;
        private String message;
        /**
         * Stays true because the Builder has no setter for it, so built dialogs can always be
         * cancelled.
         */
        private boolean mCancelable = true;
        /**
         * -1 marks "not set"; show() throws unless setId was called with another value.
         */
        private int id = -1;
        private OrderPrepareInfo info;
        private boolean showVipRouter = false;

        public Builder(FragmentManager fragmentManager) {
            this.manager = fragmentManager;
        }

        public Builder setPayCallback(PayCallback payCallback) {
            this.payCallback = payCallback;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setInfo(OrderPrepareInfo info) {
            this.info = info;
            return this;
        }

        public RealGoodsGoldCheckDialog show() {
            if (id == -1) {
                throw new RuntimeException("id不允许为-1");
            }
            mDialog = new RealGoodsGoldCheckDialog(this.payCallback, id,
                    info, showVipRouter);
            mDialog.setCancelable(this.mCancelable);
            mDialog.setMessage(message);
            // The dialog is shown under the Builder's TAG and returned, so the caller can keep a
            // reference to it.
            mDialog.show(this.manager, TAG);
            return mDialog;
        }
    }

    /**
     * An empty base type that GoldMessageArgs extends.
     */
    public static abstract class Argument {
    }
}
