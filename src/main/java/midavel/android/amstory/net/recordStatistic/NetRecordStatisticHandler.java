/*
 * Runs the check-in record requests and reports results through callbacks instead of returning
 * Observables. Each method issues the Retrofit call on the io scheduler, switches to the Android
 * main thread and passes the HttpBean through NetPreCheckFilter. It then hands the status and
 * payload to the callback, and errors go to an ErrorAction built around the same callback. The
 * returned Subscription lets the caller cancel before the result arrives.
 */
package midavel.android.amstory.net.recordStatistic;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 记录统计网络请求管理器
 * </pre>
 */
public class NetRecordStatisticHandler {

    private  static  NetRecordStatisticHandler instance;
    private NetRecordStatisticHandler(){}

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static NetRecordStatisticHandler getInstance(){
        if (instance == null){
            instance = new NetRecordStatisticHandler();
        }
        return  instance;
    }

    /**
     * Initialized when the singleton is constructed, so the authenticated Retrofit service is
     * built only once.
     */
    private IRecordStatisticService recordStatisticService = RetrofitFactory.createAuthedRetrofit().create(IRecordStatisticService.class);

    /**
     * 用户如果连续签到, 调用接口新增一条记录
     */
    public Subscription newRecord(final BaseCallback<String> callback){
        return recordStatisticService
                .newRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<String>(false))
                .subscribe(new Action1<HttpBean<String>>() {
                    @Override
                    public void call(HttpBean<String> statusHttpBean) {
                        // Passes the server status alongside the payload, which leaves the
                        // callback to decide what a non-success status means.
                        callback.result(statusHttpBean.getStatus(), statusHttpBean.getObj());
                    }
                }, new ErrorAction(callback));
    }

    /**
     * 获取当前连续签到的天数
     */
    public Subscription getCurrentCount(final BaseCallback<Integer> callback){
        return recordStatisticService.getCurrentCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<Integer>(false))
                .subscribe(new Action1<HttpBean<Integer>>() {
                    @Override
                    public void call(HttpBean<Integer> integerHttpBean) {
                        callback.result(integerHttpBean.getStatus(), integerHttpBean.getObj());
                    }
                }, new ErrorAction(callback));
    }

    /**
     * 获取最大的连续签到天数
     */
    public Subscription getHistoryMaxCount(final BaseCallback<Integer> callback){
        return recordStatisticService.getHistoryMaxCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<Integer>(false))
                .subscribe(new Action1<HttpBean<Integer>>() {
                    @Override
                    public void call(HttpBean<Integer> integerHttpBean) {
                        callback.result(integerHttpBean.getStatus(), integerHttpBean.getObj());
                    }
                }, new ErrorAction(callback));
    }
}
