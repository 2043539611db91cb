/*
 * Gives screens one shared entry point for follow requests, each mapped through NetPreCheckFilter
 * or NetPreCheckFilter2 with needAuth on, so a 401 on any follow call clears the token and posts
 * LogoutEvent. Callback methods go through deliver, which hands the callback the unwrapped obj, or
 * deliverBean, which hands it the whole bean; both return the Subscription so a screen can
 * unsubscribe when it goes away.
 */
package midavel.android.amstory.net.follow;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.follow.bean.UserBaseVo;

import io.reactivex.Flowable;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps IFollowService. Callback methods run on the io scheduler and deliver on the main thread;
 * Observable and Flowable methods leave scheduling to the subscriber.
 */
public class NetFollowHandler {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static NetFollowHandler instance;

    /**
     * Built once with the instance, so the authed Retrofit service is created on the first
     * getInstance call.
     */
    private final IFollowService followService = RetrofitFactory.createAuthedRetrofit().create(IFollowService.class);

    private NetFollowHandler() {
    }

    public static NetFollowHandler getInstance() {
        if (instance == null) {
            instance = new NetFollowHandler();
        }
        return instance;
    }

    /**
     * The filter sits after observeOn, so its toast and EventBus posts run on the main thread; a
     * non-OK status still reaches callback.result, which must check it, while thrown errors go to
     * ErrorAction.
     */
    private static <T> Subscription deliver(Observable<HttpBean<T>> request, BaseCallback<T> callback) {
        return request.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .map(new NetPreCheckFilter<>(true))
                      .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                                 new ErrorAction(callback));
    }

    /**
     * Same chain as deliver, but result gets the bean itself so list screens can read count beside
     * obj.
     */
    private static <T> Subscription deliverBean(Observable<HttpBean<T>> request, BaseCallback<HttpBean<T>> callback) {
        return request.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .map(new NetPreCheckFilter<>(true))
                      .subscribe(bean -> callback.result(bean.getStatus(), bean),
                                 new ErrorAction(callback));
    }

    public Subscription follow(String userId, BaseCallback<Boolean> callback) {
        return deliver(followService.follow(userId), callback);
    }

    /**
     * No schedulers are set: the subscriber picks the threads, and the filter runs on whichever
     * thread emits.
     */
    public Observable<HttpBean<Boolean>> follow(String userId) {
        return followService.follow(userId).map(new NetPreCheckFilter<>(true));
    }

    public Flowable<HttpBean<Boolean>> followFlowable(String userId) {
        // The RxJava 2 chain uses NetPreCheckFilter2 with the same needAuth flag.
        return followService.followFlowable(userId).map(new NetPreCheckFilter2<>(true));
    }

    public Subscription unfollow(String userId, BaseCallback<Boolean> callback) {
        return deliver(followService.unfollow(userId), callback);
    }

    public Observable<HttpBean<Boolean>> unfollow(String userId) {
        return followService.unfollow(userId).map(new NetPreCheckFilter<>(true));
    }

    public Flowable<HttpBean<Boolean>> unfollowFlowable(String userId) {
        return followService.unfollowFlowable(userId).map(new NetPreCheckFilter2<>(true));
    }

    /**
     * The status query exists only in callback form.
     */
    public Subscription getFollowingStatus(int userId, BaseCallback<Integer> callback) {
        return deliver(followService.getFollowingStatus(userId), callback);
    }

    public Subscription getFollowerListByUserIdWithTotalCount(int userId, int offset, int limit,
                                                              BaseCallback<HttpBean<List<UserBaseVo>>> callback) {
        return deliverBean(followService.getFollowerListByUserId(userId, offset, limit), callback);
    }

    public Subscription getFolloweeListByUserIdWithTotalCount(int userId, int offset, int limit,
                                                              BaseCallback<HttpBean<List<UserBaseVo>>> callback) {
        return deliverBean(followService.getFolloweeListByUserId(userId, offset, limit), callback);
    }
}
