/*
 * Gives screens one shared entry point for work requests: likes, deletion, publishing, lists,
 * downloads and tags. Each call picks the needAuth flag of its pre-check filter, so some paths log
 * the user out on a 401 and others pass it through; deliver and deliverBean always turn it on.
 * Lists come in overloads that differ only in what they return: the unwrapped list, the whole bean
 * with count, or the raw checked bean.
 */
package midavel.android.amstory.net.work;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.work.bean.WorksWithQrCode;
import midavel.android.amstory.net.work.bean.WorksWithTag;

import io.reactivex.Flowable;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps IWorkService. Callback methods run the request on the io scheduler and deliver on the main
 * thread, errors through ErrorAction; Observable and Flowable methods only add the pre-check map
 * and leave scheduling to the subscriber.
 */
public class NetWorkHandler {

    /**
     * Set by the first getInstance call and returned from then on.
     */
    private static NetWorkHandler instance;

    /**
     * Created with the instance, so the authed Retrofit service is built on first use.
     */
    private final IWorkService workService = RetrofitFactory.createAuthedRetrofit().create(IWorkService.class);

    private NetWorkHandler() {
    }

    public static NetWorkHandler getInstance() {
        if (instance == null) {
            instance = new NetWorkHandler();
        }
        return instance;
    }

    /**
     * The filter comes after observeOn, so its toast and event posts run on the main thread; a
     * non-OK status still reaches callback.result, so callbacks must test the status, while thrown
     * errors go to ErrorAction.
     */
    private static <T> Subscription deliver(Observable<HttpBean<T>> request, BaseCallback<T> callback) {
        return request.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .map(new NetPreCheckFilter<>(true))
                      .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                                 new ErrorAction(callback));
    }

    /**
     * The callback gets the whole bean, so it can read count (the total) beside obj.
     */
    private static <T> Subscription deliverBean(Observable<HttpBean<T>> request, BaseCallback<HttpBean<T>> callback) {
        // Same threading and filter order as deliver; only the value handed to result differs.
        return request.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .map(new NetPreCheckFilter<>(true))
                      .subscribe(bean -> callback.result(bean.getStatus(), bean),
                                 new ErrorAction(callback));
    }

    public Subscription likeWorks(int worksId, BaseCallback<Boolean> callback) {
        return deliver(workService.likeWorks(worksId), callback);
    }

    /**
     * No schedulers are set here or on the other Observable and Flowable methods, so the filter
     * runs on whatever thread emits.
     */
    public Observable<HttpBean<Boolean>> likeWorks(int worksId) {
        return workService.likeWorks(worksId).map(new NetPreCheckFilter<>(true));
    }

    public Subscription unlikeWorks(int worksId, BaseCallback<Boolean> callback) {
        return deliver(workService.unlikeWorks(worksId), callback);
    }

    public Observable<HttpBean<Boolean>> unlikeWorks(int worksId) {
        return workService.unlikeWorks(worksId).map(new NetPreCheckFilter<>(true));
    }

    /**
     * Auth check is on, so asking for a like state while the token is expired logs the user out.
     */
    public Observable<HttpBean<Boolean>> isLikeWorks(int worksId) {
        return workService.isLikeWorks(worksId).map(new NetPreCheckFilter<>(true));
    }

    public Subscription deleteWorks(int worksId, BaseCallback<Boolean> callback) {
        return deliver(workService.deleteWorks(worksId), callback);
    }

    /**
     * Emits the published work itself; a failed publish goes to the error path.
     */
    public Observable<WorksWithQrCode> publishWorksV4(int storyId, String duration, String url, String workTitle,
                                                      String coverUrl, int price, String tagIdList, String groupId,
                                                      int soundCardId, int visibility, int playListId, String lrc) {
        // The first map runs the side effects with auth on; the second, NetFilter, throws
        // IllegalStateException for any non-OK status, so onNext sees only works unwrapped from OK
        // beans.
        return workService.publishWorksV4(storyId, duration, url, workTitle, coverUrl, price, tagIdList, groupId,
                                          soundCardId, visibility, playListId, lrc)
                          .map(new NetPreCheckFilter<>(true))
                          .map(new NetFilter<>());
    }

    public Observable<HttpBean<List<Works>>> getDefaultWorkList() {
        // Auth check is off here, so a 401 on the default list leaves the token in place.
        return workService.getDefaultWorkList().map(new NetPreCheckFilter<>(false));
    }

    /**
     * This goes through deliver with auth on, unlike the Observable overload below, which passes
     * false for the same request.
     */
    public Subscription getWorksById(int id, BaseCallback<Works> callback) {
        return deliver(workService.getWorksById(id), callback);
    }

    public Observable<HttpBean<Works>> getWorksById(int id) {
        return workService.getWorksById(id).map(new NetPreCheckFilter<>(false));
    }

    /**
     * The works of one user, with their tags.
     */
    public Observable<HttpBean<List<WorksWithTag>>> getWorksById(int userId, int offset, int limit) {
        // Same service call as getWorksByIdWithTotalCount, returned as the checked bean instead of
        // through a callback.
        return workService.getWorksById(userId, offset, limit).map(new NetPreCheckFilter<>(true));
    }

    public Subscription getWorksByIdWithTotalCount(int userId, int offset, int limit,
                                                   BaseCallback<HttpBean<List<WorksWithTag>>> callback) {
        return deliverBean(workService.getWorksById(userId, offset, limit), callback);
    }

    /**
     * getWorksByUserId answers plain Works, while the three-argument getWorksById calls answer
     * WorksWithTag.
     */
    public Subscription getWorksByUserId(int userId, int offset, int limit, BaseCallback<List<Works>> callback) {
        return deliver(workService.getWorksByUserId(userId, offset, limit), callback);
    }

    public Subscription getWorksByUserIdWithTotalCount(int userId, int offset, int limit,
                                                       BaseCallback<HttpBean<List<Works>>> callback) {
        return deliverBean(workService.getWorksByUserId(userId, offset, limit), callback);
    }

    /**
     * Pages by page and pageSize rather than offset and limit.
     */
    public Observable<HttpBean<List<WorksWithTag>>> getWorkListByStoryTag(int tagId, int page, int pageSize) {
        return workService.getWorkListByStoryTag(tagId, page, pageSize).map(new NetPreCheckFilter<>(true));
    }

    public Subscription getWorksListByStoryIdWithTotalCount(int storyId, int offset, int limit,
                                                            BaseCallback<HttpBean<List<Works>>> callback) {
        return deliverBean(workService.getWorksListByStoryId(storyId, offset, limit), callback);
    }

    /**
     * RxJava 2 form, checked by NetPreCheckFilter2 with auth off.
     */
    public Flowable<HttpBean<List<Works>>> getWorksListByStoryIdFlowable(int storyId, int offset, int limit) {
        return workService.getWorksListByStoryIdFlowable(storyId, offset, limit).map(new NetPreCheckFilter2<>(false));
    }

    /**
     * The callback form checks with auth on through deliverBean, the Observable overload below
     * with auth off.
     */
    public Subscription getMostPopularByPage(int page, int pageSize, BaseCallback<HttpBean<List<Works>>> callback) {
        return deliverBean(workService.getMostPopularByPage(page, pageSize), callback);
    }

    public Observable<HttpBean<List<Works>>> getMostPopularByPage(int page, int pageSize) {
        return workService.getMostPopularByPage(page, pageSize).map(new NetPreCheckFilter<>(false));
    }

    /**
     * RxJava 2 form with auth on.
     */
    public Flowable<HttpBean<List<WorksWithTag>>> getAgreeWorksListByUserId(int userId, int offset, int limit) {
        return workService.getAgreeWorksListByUserId(userId, offset, limit).map(new NetPreCheckFilter2<>(true));
    }

    /**
     * download and checkDownloadStatus both check with auth on and leave the meaning of the
     * Boolean to the subscriber.
     */
    public Observable<HttpBean<Boolean>> download(int workId) {
        return workService.download(workId).map(new NetPreCheckFilter<>(true));
    }

    public Observable<HttpBean<Boolean>> checkDownloadStatus(int workId) {
        return workService.checkDownloadStatus(workId).map(new NetPreCheckFilter<>(true));
    }

    /**
     * Tells the server a work was listened to; the callback gets the whole bean.
     */
    public Subscription listenWorks(int worksId, BaseCallback<HttpBean<Boolean>> callback) {
        // deliverBean applies auth on, so a 401 while recording a listen logs the user out.
        return deliverBean(workService.listenWorks(worksId), callback);
    }

    public Observable<HttpBean<String>> getWorkUrlByWorkId(int worksId) {
        // Auth off: fetching a work's URL never clears the token.
        return workService.getWorkUrlByWorkId(worksId).map(new NetPreCheckFilter<>(false));
    }

    /**
     * Auth on, as for liking, deleting and publishing.
     */
    public Observable<HttpBean<Boolean>> addWorksTag(int worksId, int tagId) {
        return workService.addWorksTag(worksId, tagId).map(new NetPreCheckFilter<>(true));
    }
}
