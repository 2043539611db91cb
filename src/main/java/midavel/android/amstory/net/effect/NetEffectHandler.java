/*
 * Wraps the sound-effect endpoints with a lazily created shared instance that owns one
 * authenticated service proxy. Each callback method runs its request through NetPreCheckFilter on
 * the io scheduler, then reports the status and payload to the callback on the main thread. Errors
 * go to ErrorAction, built around the same callback, and the returned Subscription lets the caller
 * cancel delivery.
 */
package midavel.android.amstory.net.effect;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.effect.bean.SoundEffect;
import midavel.android.amstory.net.effect.bean.SoundEffectTag;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetEffectHandler {


    private static NetEffectHandler instance;
    /**
     * Unlike the discovery handler, this proxy is per instance; it is rebuilt each time the
     * constructor runs, which getInstance does only while no instance exists.
     */
    private IEffectService effectService;

    private NetEffectHandler() {
        effectService = RetrofitFactory.createAuthedRetrofit().create(IEffectService.class);
    }

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static NetEffectHandler getInstance() {
        if (instance == null) {
            instance = new NetEffectHandler();
        }
        return instance;
    }

    /**
     * Subscribing here starts the request immediately; unsubscribing the returned Subscription
     * stops delivery to the callback.
     */
    public Subscription getAllSoundEffectTags(int offset, int limit, BaseCallback<List<SoundEffectTag>> callback) {

        return effectService.getAllSoundEffectTags(offset, limit)
                .map(new NetPreCheckFilter<List<SoundEffectTag>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }

    /**
     * Same chain as the tag query; only the endpoint and the payload type differ.
     */
    public Subscription getSoundEffectListByTagId(int tagId, BaseCallback<List<SoundEffect>> callback) {

        return effectService.getSoundEffectListByTagId(tagId)
                .map(new NetPreCheckFilter<List<SoundEffect>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }

    public Subscription getSoundEffectTagListBySoundEffectId(int mSoundEffectId, BaseCallback<List<SoundEffectTag>> callback) {

        return effectService.getSoundEffectTagListBySoundEffectId(mSoundEffectId)
                .map(new NetPreCheckFilter<List<SoundEffectTag>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }

    /**
     * Single-object variant: the callback's payload is one SoundEffect rather than a list.
     */
    public Subscription getSoundEffectById(int id, BaseCallback<SoundEffect> callback) {

        return effectService.getSoundEffectById(id)
                .map(new NetPreCheckFilter<SoundEffect>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }

    /**
     * Applies no schedulers and does not subscribe, so the caller both starts the request and
     * chooses its threads; the HttpBean is kept, so its status stays readable.
     */
    public Observable<HttpBean<SoundEffect>> getSoundEffectById(int id) {

        return effectService.getSoundEffectById(id)
                .map(new NetPreCheckFilter<SoundEffect>(false));
    }

    /**
     * The id array goes straight to the service, which expands it into repeated ids[] parameters.
     */
    public Subscription getSoundEffectListByIdList(Integer[] ids, BaseCallback<List<SoundEffect>> callback) {

        return effectService.getSoundEffectListByIdList(ids)
                .map(new NetPreCheckFilter<List<SoundEffect>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }
}
