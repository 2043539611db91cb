/*
 * Exposes the IAppService requests to the rest of the app through one lazily created handler. The
 * service proxy is built once, when that handler is constructed, from RetrofitFactory's authed
 * Retrofit. The callback-style getNewApp subscribes by itself: it runs the request on the io
 * scheduler, moves delivery to the Android main thread, and hands the status and payload to a
 * BaseCallback, or any error to ErrorAction. Every other method returns an Observable mapped
 * through NetPreCheckFilter, which leaves threading and subscription to the caller. getMockGold
 * builds its response locally and sends no request.
 */
package midavel.android.amstory.net.app;

import midavel.android.amstory.data.GoldBill;
import midavel.android.amstory.enums.GoldBillItemType;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.BaseStatus;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.app.bean.AppBean;
import midavel.android.amstory.net.app.bean.ContinuousLoginPrompt;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetAppHandler {

    /**
     * Holds the handler created on the first getInstance call; every later caller gets this same
     * object.
     */
    private static NetAppHandler instance;

    private NetAppHandler() {
    }

    /**
     * Creates the handler only when instance is still null, then returns the stored object on
     * every call.
     */
    public static NetAppHandler getInstance() {
        if (instance == null) {
            instance = new NetAppHandler();
        }
        return instance;
    }

    /**
     * This field initializer runs during the constructor, so the Retrofit proxy is created once,
     * on the first getInstance call.
     */
    private IAppService appService = RetrofitFactory.createAuthedRetrofit()
                                                    .create(IAppService.class);

    /**
     * Returns the Subscription so the caller can unsubscribe and stop the callback from firing.
     * Because map comes after observeOn, the filter (built with true here) runs on the main
     * thread.
     */
    public Subscription getNewApp(final BaseCallback<AppBean> callback) {
        // The fixed value 520 is sent as the id query parameter. The no-argument overload sends
        // the same value, so change both together.
        return appService.getNewApp(520)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .map(new NetPreCheckFilter<AppBean>(true))
                                           .subscribe(bean -> {
                                                          callback.result(bean.getStatus(), bean.getObj());
                                                      },
                                                      new ErrorAction(callback));
    }

    /**
     * Applies no schedulers and builds the filter with false, unlike the callback overload; the
     * caller must choose threads and subscribe.
     */
    public Observable<HttpBean<AppBean>> getNewApp() {
        return appService.getNewApp(520).map(new NetPreCheckFilter<>(false));
    }

    public Observable<HttpBean<List<Badge>>> getBadgeListForTest() {
        return appService.getBadgeListForTest().map(new NetPreCheckFilter<List<Badge>>(false));
    }

    /**
     * Emits one hand-built response through the three-argument filter: status OK, type "json", obj
     * true, and a gold bill list attached.
     */
    public Observable<HttpBean<Boolean>> getMockGold() {
        return Observable.create((Observable.OnSubscribe<HttpBean<Boolean>>) subscriber -> {
            HttpBean<Boolean> httpBean = new HttpBean<>();
            httpBean.setStatus(BaseStatus.OK);
            httpBean.setType("json");
            httpBean.setObj(true);
            List<GoldBill> goldBillList = new ArrayList<>();
            // The loop bound is 1, so exactly one GoldBill is created, with i = 0 for every
            // index-based argument.
            for (int i = 0; i < 1; i++) {
                // new Random().nextInt(9) yields 0 to 8, so the second argument is 1 to 9; a draw
                // of 4, for example, gives 5.
                goldBillList.add(new GoldBill(i,
                                              new Random().nextInt(9) + 1,
                                              0,
                                              "Title",
                                              "desc " + i,
                                              "desc display",
                                              GoldBillItemType.SHARE_WORKS,
                                              i,
                                              i,
                                              0,
                                              0,
                                              "test",
                                              "test"));
            }

            // The list travels in the userGoldBillList slot of the bean, separate from obj.
            httpBean.setUserGoldBillList(goldBillList);
            subscriber.onNext(httpBean);
        }).map(new NetPreCheckFilter<>(false, true, true));
    }

    /**
     * Passes all eight strings to the service unchanged, in the same order, and filters the
     * response with the no-argument NetPreCheckFilter.
     */
    public Observable<HttpBean<Boolean>> addOpinionFeedback(String model,//手机型号
                                                            String appVersion,//app版本号
                                                            String androidVersion,//安卓版本号
                                                            String networkEnvironment,//网络环境
                                                            String connection,//联系方式
                                                            String description,//误差描述

                                                            String picUrls,//图片路径
                                                            String opinionType//意见反馈类型
    ) {
        return appService.addOpinionFeedback(model,
                                             appVersion,
                                             androidVersion,
                                             networkEnvironment,
                                             connection,
                                             description,
                                             picUrls,
                                             opinionType).map(new NetPreCheckFilter<>());
    }

    /**
     * Sends no parameters and returns the prompt text with its login-day count after the default
     * filter.
     */
    public Observable<HttpBean<ContinuousLoginPrompt>> selectPrompt() {
        return appService.selectPrompt().map(new NetPreCheckFilter<>());
    }

    /**
     * Posts the token as the deviceToken form field; the Boolean result goes through the default
     * filter.
     */
    public Observable<HttpBean<Boolean>> gleanDeviceToken(String deviceToken) {
        return appService.gleanDeviceToken(deviceToken).map(new NetPreCheckFilter<>());
    }

}
