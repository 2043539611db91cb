/*
 * Serves one cached data set either from the local cache or from the network, depending on the age
 * of its cache record. getData asks the inherited getCacheMapperObservable for the record of
 * cacheMapperType. Subclasses supply the network fetch, the cache read and the write-back through
 * the three abstract methods, and the whole chain is subscribed on the io scheduler.
 */
package midavel.android.amstory.repository.belt.base;

import midavel.android.amstory.repository.BaseRepo;
import midavel.android.amstory.room.entity.CacheMapper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class SingleMethodBelt<Result> extends BaseRepo {
    /**
     * Selects which cache record getData checks; cacheMapperTargetId keys both the cache read and
     * the refreshed record.
     */
    private int cacheMapperType;
    private long expireTime;
    private int cacheMapperTargetId;

    public SingleMethodBelt(int cacheMapperType, long expireTime,int cacheMapperTargetId) {
        this.cacheMapperType = cacheMapperType;
        this.expireTime = expireTime;
        this.cacheMapperTargetId = cacheMapperTargetId;
    }

    public Observable<Result> getData() {
        final SingleMethodBelt<Result> belt = SingleMethodBelt.this;
        return getCacheMapperObservable(cacheMapperType)
                .flatMap(new Func1<CacheMapper, Observable<Result>>() {
                    @Override
                    public Observable<Result> call(CacheMapper cacheMapper) {
                        // With no record yet, the result is fetched from the network, the same as
                        // when the record is older than expireTime.
                        if (cacheMapper == null || cacheMapper.isNeedInvalidateCache(expireTime)) {
                            return belt.getDataFromNet()
                                    .map(new Func1<Result, Result>() {
                                        @Override
                                        public Result call(Result result) {
                                            // Each network result is handed to updateResult
                                            // together with a refreshed record, then passed on
                                            // unchanged.
                                            belt.updateResult(result, refreshCacheMapper(cacheMapperType, cacheMapperTargetId));
                                            return result;
                                        }
                                    });
                        }else {
                            return getDataFromCache(cacheMapperTargetId);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 从网络获取数据，由子类具体完成
     */
    protected abstract Observable<Result> getDataFromNet();

    /**
     * 从数据库缓存获取数据，由子类具体完成
     */
    protected abstract Observable<Result> getDataFromCache(int targetId);

    protected abstract void updateResult(Result result, CacheMapper cacheMapper);
}
