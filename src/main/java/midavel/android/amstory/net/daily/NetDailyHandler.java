/*
 * Wraps IDailyService in a lazily created singleton whose service comes from the authenticated
 * Retrofit factory. Each method returns an Observable that the caller must subscribe to. All but
 * readDaily make the request on the io scheduler and deliver on the main thread, and all of them
 * pass the response through NetPreCheckFilter.
 */
package midavel.android.amstory.net.daily;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetDailyHandler {

    /**
     * Set on the first getInstance call and returned afterwards, so IDailyService is created only
     * once.
     */
    private static NetDailyHandler ourInstance;
    private IDailyService dailyService;

    private NetDailyHandler() {
        this.dailyService = RetrofitFactory.createAuthedRetrofit().create(IDailyService.class);
    }

    public static NetDailyHandler getInstance() {
        if (ourInstance == null) {
            ourInstance = new NetDailyHandler();
        }
        return ourInstance;
    }

    /**
     * The filter is mapped after observeOn, so it runs on the main thread, unlike NetBadgeHandler,
     * where it runs on the io thread; moving it above observeOn would change that.
     */
    public Observable<HttpBean<List<Daily>>> getDailyListByUserIdByPage(int uid, int page, int pageSize) {
        return dailyService.getDailyListByUserIdByPage(uid, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    public Observable<HttpBean<Daily>> getDailyById(int dailyId) {
        return dailyService.getDailyById(dailyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    public Observable<HttpBean<Boolean>> deleteDaily(int dailyId) {
        return dailyService.deleteDaily(dailyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * Only publishDaily in this class uses NetPreCheckFilter's no-argument constructor; the other
     * methods pass false.
     */
    public Observable<HttpBean<Daily>> publishDaily(String title, String content, String picUrl,
                                                    List<String> strings, int isVisible) {
        return dailyService.publishDaily(title, content, picUrl, strings, isVisible)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>());
    }

    /**
     * strings becomes the repeated picUrls form field and isVisible the visibility field, in the
     * order IDailyService declares them.
     */
    public Observable<HttpBean<Daily>> publishDraftDaily(String title, String content, String picUrl,
                                                         List<String> strings, int isVisible) {
        return dailyService.publishDraftDaily(title, content, picUrl, strings, isVisible)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    public Observable<HttpBean<Boolean>> deleteDraftDaily() {
        return dailyService.deleteDraftDaily()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    public Observable<HttpBean<Daily>> getDraftDaily() {
        return dailyService.getDraftDaily()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * Sets no subscribeOn or observeOn, unlike every other method here, so threading is left to
     * the caller.
     */
    public Observable<HttpBean<Boolean>> readDaily(int id){
        return dailyService.readDaily(id)
                .map(new NetPreCheckFilter<>(false));
    }
}
