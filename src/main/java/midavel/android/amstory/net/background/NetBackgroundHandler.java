/*
 * A singleton gives access to the background-music endpoints through the authenticated Retrofit
 * client. getBackgroundMusicById comes in two forms: one returns an Observable unwrapped by
 * NetPreCheckFilter and NetFilter for the caller to compose, and the other subscribes itself. The
 * callback methods run the request on the io scheduler and deliver on the Android main thread.
 * They hand the callback the envelope's status and payload rather than an unwrapped value, and
 * errors go through ErrorAction to the same callback.
 */
package midavel.android.amstory.net.background;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.background.bean.BackgroundMusic;
import midavel.android.amstory.net.background.bean.BackgroundMusicTag;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetBackgroundHandler {
    private static NetBackgroundHandler instance;
    /**
     * Static, so the service proxy is built once and kept even if the handler instance were
     * recreated.
     */
    private static IBackgroundService backgroundService;

    private NetBackgroundHandler() {
        if (backgroundService == null){
            backgroundService = RetrofitFactory.createAuthedRetrofit().create(IBackgroundService.class);
        }
    }

    public static NetBackgroundHandler getInstance() {
        // Created lazily on the first call.
        if (instance == null){
            instance = new NetBackgroundHandler();
        }
        return instance;
    }

    public Observable<BackgroundMusic> getBackgroundMusicById(int id){
        return backgroundService.getBackgroundMusicById(id)
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>());
    }

    /**
     * Unsubscribing the returned Subscription stops the callback from being invoked.
     */
    public Subscription getBackgroundMusicById(int id, BaseCallback<BackgroundMusic> baseCallback){
        return backgroundService.getBackgroundMusicById(id)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> baseCallback.result(bean.getStatus(), bean.getObj()), new ErrorAction(baseCallback));
    }

    /**
     * offset and limit are forwarded unchanged, and the callback receives the tag list for that
     * page as the payload.
     */
    public Subscription getAllBackgroundMusicTags(int offset, int limit, BaseCallback<List<BackgroundMusicTag>> callback) {
        return backgroundService.getAllBackgroundMusicTags(offset, limit)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()), new ErrorAction(callback));

    }

    public Subscription getBackgroundMusicListByTagId(int tagId, BaseCallback<List<BackgroundMusic>> callback){
        return backgroundService.getBackgroundMusicListByTagId(tagId)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()), new ErrorAction(callback));

    }

    /**
     * Same flow as the other callback methods, but looks up the tags attached to one background
     * music id.
     */
    public Subscription getBackgroundMusicTagListByBackgroundMusicId(int backgroundMusicId, BaseCallback<List<BackgroundMusicTag>> callback){
        return backgroundService.getBackgroundMusicTagListByBackgroundMusicId(backgroundMusicId)
                .map(new NetPreCheckFilter<>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()), new ErrorAction(callback));

    }
}
