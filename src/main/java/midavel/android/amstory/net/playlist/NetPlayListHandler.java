/*
 * Turns IPlayListService endpoints into calls for playlists and the works inside them, all reached
 * through one lazily created shared handler. Several operations come in more than one form: a
 * callback form that subscribes on the io scheduler, delivers on the Android main thread after
 * NetPreCheckFilter(false), passes status and obj to the callback and hands errors to ErrorAction;
 * and forms returning an RxJava 1 Observable or RxJava 2 Flowable that the caller subscribes to.
 * The callback forms that create or remove a playlist also post a PlayListEvent on the default
 * EventBus.
 */
package midavel.android.amstory.net.playlist;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.bean.PlaylistDetail;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.playlist.bean.PlayListEvent;
import midavel.android.amstory.net.work.bean.Works;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绘本列表以及绘本的增删改查管理
 * <p>
 */

@SuppressWarnings("unchecked")
public class NetPlayListHandler {

    private static NetPlayListHandler instance;
    private IPlayListService playListService;

    /**
     * Private, so callers reach the handler only through getInstance; the service proxy is built
     * once here and reused by every call.
     */
    private NetPlayListHandler() {
        playListService = RetrofitFactory.createAuthedRetrofit().create(IPlayListService.class);
    }

    /**
     * Creates the handler on first use and returns the same instance on every later call.
     */
    public static NetPlayListHandler getInstance() {
        if (instance == null) {
            instance = new NetPlayListHandler();
        }
        return instance;
    }

    /**
     * 获取绘本列表
     */
    public Subscription getPlayListsByPage(BaseCallback<List<PlayList>> callback, int page, int pageSize) {
        // Because observeOn comes before map, both the pre-check and the callback run on the main
        // thread; the returned Subscription lets the caller unsubscribe, for example when a screen
        // closes, so the callback no longer fires.
        return playListService.getPlayListsByPage(page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Returns the raw service Observable with no schedulers and no pre-check filter, so the caller
     * chooses threads and receives the bean unchecked.
     */
    public Observable<HttpBean<List<PlayList>>> getPlayListsByPage(int page, int pageSize) {
        return playListService.getPlayListsByPage(page, pageSize);
    }

    /**
     * RxJava 2 form filtered by NetPreCheckFilter2 with true, unlike the false used by the
     * callback forms; threading is left to the subscriber.
     */
    public Flowable<HttpBean<List<PlayList>>> getPlayListsByPageFlowable(int page, int pageSize) {
        return playListService.getPlayListsByPageFlowable(page, pageSize)
                .map(new NetPreCheckFilter2<>(true));
    }

    public Subscription getWorksListByPlayListIdByPage(BaseCallback<List<Works>> callback,
                                                       int playListId, int page, int pageSize) {
        // Same pipeline as the callback form of getPlayListsByPage, applied to the works of one
        // playlist.
        return playListService.getWorksListByPlayListIdByPage(playListId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Unlike the callback overload, this one also sends babyId, as orderType, and uses the Flowable endpoint.
     */
    public Flowable<HttpBean<List<Works>>> getWorksListByPlayListIdByPage(int id, int babyId, int page, int pageSize) {
        // The argument order differs from this method's parameter order: babyId goes last to the
        // service.
        return playListService.getWorksListByPlayListIdByPageFlowable(id, page, pageSize, babyId)
                .map(new NetPreCheckFilter2<>(true));
    }

    public Subscription removeWorksFromPlayList(BaseCallback<Boolean> callback,
                                                int playListId, int worksId) {
        return playListService.removeWorksFromPlayList(playListId, worksId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Flowable form with no schedulers set, filtered by NetPreCheckFilter2 with true.
     */
    public Flowable<HttpBean<Boolean>> removeWorksFromPlayList(int playListId, int worksId) {
        return playListService.removeWorksFromPlayListFlowable(playListId, worksId)
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * 新建绘本
     */
    public Subscription newPlayList(BaseCallback<PlayList> callback, String playlistName) {
        return playListService.newPlayList(playlistName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                    // Posted on the main thread after the callback has run, so PlayListEvent
                    // subscribers learn of the new playlist; when the request or the pre-check
                    // fails, only ErrorAction runs and no event is posted.
                    EventBus.getDefault().post(new PlayListEvent());
                }, new ErrorAction(callback));
    }

    /**
     * Unlike the other Observable-returning methods here, this one already applies the io and
     * main-thread schedulers; it posts no PlayListEvent.
     */
    public Observable<HttpBean<PlayList>> newPlayList(String playlistName) {
        return playListService.newPlayList(playlistName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * Passes false to NetPreCheckFilter2 where the other Flowable methods pass true, and posts no
     * event.
     */
    public Flowable<HttpBean<PlayList>> newPlayListFlowable(String playlistName) {
        return playListService.newPlayListFlowable(playlistName)
                .map(new NetPreCheckFilter2<>(false));
    }

    /**
     * 删除绘本
     */
    public Subscription removePlayList(BaseCallback<Boolean> callback, int playListId) {
        return playListService.removePlayList(playListId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                    // Same order as in newPlayList: the callback runs first, then the event is
                    // posted, and only on success.
                    EventBus.getDefault().post(new PlayListEvent());
                }, new ErrorAction(callback));
    }

    /**
     * No schedulers are set here; threading is left to whoever subscribes.
     */
    public Observable<HttpBean<Boolean>> addWorksToPlayList(int playListId, int worksId) {
        return playListService.addWorksToPlayList(playListId, worksId)
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * playlistIds is sent unchanged as a single string together with babyId; the filter is applied
     * without schedulers.
     */
    public Observable<HttpBean<Boolean>> updatePlayList(String playlistIds, int babyId) {
        return playListService.updatePlayList(playlistIds, babyId)
                .map(new NetPreCheckFilter<>(false));
    }

    /**
     * Flowable with NetPreCheckFilter2(true) and no schedulers, like the other Flowable reads.
     */
    public Flowable<HttpBean<PlaylistDetail>> getBookListDetail(int playlistId, int babyId) {
        return playListService.getBookListDetail(playlistId, babyId)
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * Adds the works of userId to the playlist; no work ids are picked out.
     */
    public Observable<HttpBean<Boolean>> getUserWorksToPlayList(int playListId, int userId) {
        // Only an Observable form exists, with no schedulers set and no PlayListEvent posted.
        return playListService.getUserWorksToPlayList(playListId, userId, Collections.emptyList())
                .map(new NetPreCheckFilter<>(false));
    }
}
