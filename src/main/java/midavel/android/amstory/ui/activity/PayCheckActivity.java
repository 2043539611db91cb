/*
 * Runs the checkout for one Goods item passed in the launching intent. The page shows the current
 * price and, when it is lower, the original price struck through, and lets the user pick Alipay or
 * WeChat Pay. The pay button asks the server for an order of the chosen kind and hands its
 * pre-order info to that provider's SDK. Alipay's result returns through mHandler, WeChat's as a
 * WxObject event; both end in paymentSuccess or paymentFail. Success refreshes the stored user
 * info, closes the page and posts a PaySuccessEvent.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.event.PaySuccessEvent;
import midavel.android.amstory.net.goods.bean.Goods;
import midavel.android.amstory.net.pay.NetPayHandler;
import midavel.android.amstory.net.pay.bean.PayResult;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;
import midavel.android.amstory.wxapi.WxObject;
import midavel.android.amstory.wxapi.WxUtil;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付页面
 *
 */

public class PayCheckActivity extends BaseActivity {

    /**
     * Values for currentChoice, which stays 0 until the user picks a method; pay does nothing
     * while it is 0.
     */
    private static final int PAYMENT_ALI = 1;
    private static final int PAYMENT_WX = 2;
    private int currentChoice;

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.priceCurrent)
    TextView mPriceCurrent;
    @BindView(R.id.priceOrigin)
    TextView mPriceOrigin;
    @BindView(R.id.funcCheckAli)
    CheckBox mFuncCheckAli;
    @BindView(R.id.paymentAli)
    RelativeLayout mPaymentAli;
    @BindView(R.id.funcCheckWx)
    CheckBox mFuncCheckWx;
    @BindView(R.id.paymentWx)
    RelativeLayout mPaymentWx;
    @BindView(R.id.funcPay)
    TextView mFuncPay;

    /**
     * The what code mHandler checks for an Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Goods goods;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStatus;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paymentSuccess();
                    } else {
                        // Any other status goes to paymentFail, which only shows a toast and keeps
                        // the page open.
                        paymentFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void initData(Bundle savedInstanceState) {
        initIntentData();// 获取商品数据.
        // When the extra is absent, initIntentData finishes the activity and leaves goods null;
        // returning here keeps initView and initClick from using it.
        if (goods == null) {
            return;
        }
        initView();
        initClick();
    }

    private void initIntentData() {
        if (getIntent().hasExtra(Goods.TAG)) {
            goods = getIntent().getParcelableExtra(Goods.TAG);
        } else {
            ToastUtils.showToast("商品获取失败");
            finish();
        }
    }

    private void initView() {
        mTitle.addLeftClickListener(v -> onBackPressed());
        mTitle.setText("支付");
        // Prices are integers divided by 100 for display, so a price of 1990 shows as 19.90元.
        mPriceCurrent.setText(String.format(Locale.CHINA, "%.2f元", goods.getPrice() / 100f));
        // For example a price of 990 against an original of 1990 shows 19.90元 struck through,
        // while equal prices hide that row.
        if (goods.getPrice() < goods.getOriginalPrice()) {//当前价格小于原价，才显示原价.
            ViewUtil.visible(mPriceOrigin);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(Locale.CHINA,
                    "%.2f元", goods.getOriginalPrice() / 100f));//设文本有横线
            // The span covers the whole string, from index 0 to its length.
            spannableStringBuilder.setSpan(new StrikethroughSpan(), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPriceOrigin.setText(spannableStringBuilder);
        } else {
            ViewUtil.gone(mPriceOrigin);
        }
    }

    private void initClick() {
        // Both the row and its checkbox route to checkPayment, so tapping either gives the same
        // selection.
        mPaymentAli.setOnClickListener(v -> checkPayment(PAYMENT_ALI));
        mPaymentWx.setOnClickListener(v -> checkPayment(PAYMENT_WX));
        mFuncCheckAli.setOnClickListener(v -> checkPayment(PAYMENT_ALI));
        mFuncCheckWx.setOnClickListener(v -> checkPayment(PAYMENT_WX));
        // throttleFirst passes the first tap and drops further taps for 600 ms, so a quick double
        // tap starts only one order request.
        RxView.clicks(mFuncPay)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            pay();
                        }
                        , Throwable::printStackTrace);
    }

    //调用支付接口
    @SuppressLint("CheckResult")
    private void pay() {
        if (currentChoice == PAYMENT_ALI) {
            // The order request runs on an io thread and its response is handled on the main
            // thread.
            NetPayHandler.getInstance().createAliOrder(goods.getId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                                if (NetResponseKit.checkResultValid(bean)) {
                                    // payV2 runs on a separate thread rather than the main thread,
                                    // and its result map is sent to mHandler, which decides
                                    // success or failure.
                                    Runnable payRunnable = () -> {
                                        PayTask alipay = new PayTask(context);
                                        Map<String, String> result = alipay.payV2(bean.getObj().getAppPreOrderInfo(), true);//支付接口
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    // Invalid responses and request errors both end in a toast,
                                    // and no payment SDK is opened.
                                    ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "发起订单失败"));
                                }
                            }
                            , throwable -> {
                                ToastUtils.showToast("发起订单失败");
                                throwable.printStackTrace();
                            }
                    );
        } else if (currentChoice == PAYMENT_WX) {
            NetPayHandler.getInstance().createWxOrder(goods.getId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                                if (NetResponseKit.checkResultValid(bean)) {
                                    // No result is read here; the outcome arrives later as a
                                    // WxObject handled in handleWxObject.
                                    WxUtil.getInstance().getPayInstance().pay(bean.getObj().getAppPreOrderInfo());

                                } else {
                                    ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "发起订单失败"));
                                }
                            }
                            , throwable -> {
                                ToastUtils.showToast("发起订单失败");
                                throwable.printStackTrace();
                            }
                    );
        }
    }

    private void checkPayment(int payment) {
        if (payment == PAYMENT_ALI) {
            // Setting both boxes keeps exactly one checked: tapping an already checked box toggles
            // it off, and this sets it back to checked.
            currentChoice = PAYMENT_ALI;
            mFuncCheckAli.setChecked(true);
            mFuncCheckWx.setChecked(false);
        } else if (payment == PAYMENT_WX) {
            currentChoice = PAYMENT_WX;
            mFuncCheckAli.setChecked(false);
            mFuncCheckWx.setChecked(true);
        }

    }

    //从微信接口返回的支付状况
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWxObject(WxObject wxObject) {
        // Events of other types are ignored; a pay event calls stopLoading before its result code
        // is read.
        if (wxObject.getType() == WxObject.TYPE_PAY) {
            stopLoading();
            // Result 0 is success, -2 a user cancel that only shows a toast, -1 a failure, and any
            // other code a generic warning.
            switch (wxObject.getResult()) {
                case 0:
                    paymentSuccess();
                    break;
                case -2:
                    ToastUtils.showToast("用户取消支付");
                    break;
                case -1:
                    paymentFail();
                    break;
                default:
                    ToastUtils.showToast("微信响应异常");
            }
        }
    }

    private void paymentFail() {
        ToastUtils.showToast("用户支付失败");
    }

    private void paymentSuccess() {
        ToastUtils.showToast("用户支付成功");
        // The user info request is started before finish; its callback saves the user when the
        // response arrives.
        updateUserInfo();
        finish();//关闭当前页面
        // finish only schedules the close, so the event is posted while the activity still exists.
        EventBus.getDefault().post(new PaySuccessEvent());//发出成功事件
    }

    private void updateUserInfo() {
        NetUserHandler.Companion
                .getInstance()
                .getUserSelfInfo((netCode, obj) -> {
                    // The profile is stored only for netCode 1 with a non-null user; any other
                    // response leaves the saved user unchanged.
                    if (netCode == 1 && obj != null) {
                        SpUtils.getInstance().setUser(obj);//保存用户信息到SP
                    }
                    return false;
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_check;
    }
}
