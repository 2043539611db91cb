/*
 * Wraps IBadgeService for app code, builds one service from the authenticated Retrofit factory and
 * passes every response through NetPreCheckFilter. Four methods subscribe themselves: the request
 * runs on the io scheduler, the result reaches the BaseCallback on the main thread, and the
 * returned Subscription can cancel it. The other methods return the filtered Observable and leave
 * threading and subscribing to the caller.
 */
package midavel.android.amstory.net.badge;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.badge.bean.BadgeType;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetBadgeHandler {

    /**
     * Created on the first getInstance call and reused afterwards, so the Retrofit service is
     * built only once.
     */
    private static NetBadgeHandler instance;
    private IBadgeService service;

    private NetBadgeHandler() {
        // The service comes from createAuthedRetrofit, so these requests get whatever
        // authentication that factory sets up.
        this.service = RetrofitFactory.createAuthedRetrofit().create(IBadgeService.class);
    }

    public static NetBadgeHandler getInstance() {
        if (instance == null) {
            instance = new NetBadgeHandler();
        }
        return instance;
    }

    public Subscription getBadgeTypeListByPage(final BaseCallback<HttpBean<List<BadgeType>>> callback,
                                               int page, int pageSize) {
        // The filter is mapped before subscribeOn, so it runs on the io thread and only the
        // callback runs on the main thread. Errors, including any thrown by the filter, go to
        // ErrorAction, not callback.result.
        // Unsubscribing this stops the callback from firing after the caller is gone.
        return service.getBadgeTypeListByPage(page, pageSize)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    /**
     * Uses the same filter, io and main-thread steps as getBadgeTypeListByPage; only the request
     * differs.
     */
    public Subscription getBadgeTypeByBadgeId(final BaseCallback<HttpBean<BadgeType>> callback,
                                              int badgeId) {
        return service.getBadgeTypeByBadgeId(badgeId)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    public Subscription getBadgeListByTypeId(final BaseCallback<HttpBean<List<Badge>>> callback,
                                             int badgeTypeId) {
        return service.getBadgeListByTypeId(badgeTypeId)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    /**
     * Takes the user id before the callback, unlike the other callback methods; the overload below
     * makes the same request without subscribing.
     */
    public Subscription getAllBadgeOfUser(int uid, final BaseCallback<HttpBean<List<Badge>>> callback) {
        return service.getAllBadgeOfUser(uid)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    /**
     * No schedulers are set here, so the caller chooses the threads and must subscribe for the
     * request to run.
     */
    public Observable<HttpBean<List<Badge>>> getAllBadgeOfUser(int uid) {
        return service.getAllBadgeOfUser(uid)
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * These three methods use NetPreCheckFilter's no-argument constructor, where the other methods
     * pass false.
     */
    public Observable<HttpBean<Boolean>> judgeAddFirstShareWorksBadge(int workId) {
        return service.judgeAddFirstShareWorksBadge(workId)
                .map(new NetPreCheckFilter<>());
    }

    public Observable<HttpBean<Boolean>> judgeAddFirstShareOriginalStoryBadge(int userStoryId) {
        return service.judgeAddFirstShareOriginalStoryBadge(userStoryId)
                .map(new NetPreCheckFilter<>());
    }

    public Observable<HttpBean<Badge>> shareBadge(int uid, int badgeId) {
        return service.shareBadge(uid, badgeId)
                .map(new NetPreCheckFilter<>());
    }
}
