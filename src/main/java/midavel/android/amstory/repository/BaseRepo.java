/*
 * Shared cache bookkeeping for the repositories: each data type has a CacheMapper row holding an
 * id and a timestamp. Subclasses read it to choose between cached and network data, and rewrite it
 * after storing fresh data.
 */
package midavel.android.amstory.repository;

import midavel.android.amstory.room.CacheDatabase;
import midavel.android.amstory.room.entity.CacheMapper;

import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class BaseRepo {

    protected CacheMapper refreshCacheMapper(int type, int groupId) {
        return new CacheMapper(type, groupId, System.currentTimeMillis(), true);
    }

    /**
     * Emits the stored row for the type, which can be null when none exists; the query runs on
     * whichever thread subscribes.
     */
    protected Observable<CacheMapper> getCacheMapperObservable(int type) {
        return Observable.create(subscriber ->
                subscriber.onNext(CacheDatabase.getInstance().cacheMapperDao().getCacheMapperByType(type)));
    }

    protected void insertCacheMapper(CacheMapper cacheMapper) {
        CacheDatabase.getInstance().cacheMapperDao().insert(cacheMapper);
    }

    /**
     * Marks the row invalid and writes it back on an IO thread; map returns null because only this
     * side effect matters.
     */
    public void invalidateCache(int type) {
        getCacheMapperObservable(type)
                .map(cacheMapper -> {
                    cacheMapper.invalidate();
                    CacheDatabase.getInstance().cacheMapperDao().update(cacheMapper);
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(mapperDao -> {
                }, Throwable::printStackTrace);
    }
}
