/*
 * Wraps the discovery endpoints with one lazily built shared instance that holds one authenticated
 * service proxy. Each method sends the raw request through NetPreCheckFilter, runs it on the io
 * scheduler and delivers results on the Android main thread. Callback overloads subscribe at once
 * and return the Subscription so the caller can unsubscribe. Observable overloads leave
 * subscribing to the caller.
 */
package midavel.android.amstory.net.discover;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetDiscoverHandler {
    private static NetDiscoverHandler instance;

    private static IDiscoverService discoverService;

    private NetDiscoverHandler() {
        // The proxy is static and is built from the authenticated Retrofit only while it is still
        // null, so every use of the handler shares the same proxy.
        if (discoverService == null) {
            discoverService = RetrofitFactory.createAuthedRetrofit().create(IDiscoverService.class);
        }
    }

    public static NetDiscoverHandler getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new NetDiscoverHandler();
        }
        return instance;
    }

    public Subscription getDiscoveries(List<Integer> excludeIdList,
                                       int offset,
                                       int limit,
                                       BaseCallback<List<Discover>> callback) {
        // subscribeOn moves the request and the map step onto the io scheduler wherever it sits in
        // the chain; observeOn makes the success and error handlers run on the main thread.
        return discoverService.getDiscoveries(excludeIdList, offset, limit)
                .map(new NetPreCheckFilter<List<Discover>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // On success the status and payload reach the callback together; failures go
                    // instead to ErrorAction, which is built around the same callback.
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }

    public Observable<List<Discover>> getDiscoveries(List<Integer> excludeIdList,
                                       int offset,
                                       int limit) {
        // Nothing is requested until the caller subscribes; the NetFilter step maps each HttpBean
        // to its List payload, which is why the return type carries no status.
        return discoverService.getDiscoveries(excludeIdList, offset, limit)
                .map(new NetPreCheckFilter<List<Discover>>(false))
                .map(new NetFilter<List<Discover>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Subscription getDiscovery(int id,
                                       BaseCallback<List<Discover>> callback) {
        return discoverService.getDiscovery(id)
                .map(new NetPreCheckFilter<List<Discover>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    callback.result(bean.getStatus(), bean.getObj());
                }, new ErrorAction(callback));
    }

    /**
     * Unlike the list overload, this keeps the HttpBean so the subscriber can still read the
     * status alongside the payload.
     */
    public Observable<HttpBean<List<Discover>>> getDiscovery(int id) {
        return discoverService.getDiscovery(id)
                .map(new NetPreCheckFilter<List<Discover>>(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
