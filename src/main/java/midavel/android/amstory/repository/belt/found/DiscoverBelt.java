/*
 * Supplies the discover list, fetched from the network with an exclusion list and paging, and
 * cached in a single default group. The base class's getData picks between getDataFromNet and
 * getDataFromCache. After a network fetch, updateResult writes the list to the discover table in
 * the background and then stores the cache record, so a later call within DISCOVER_EXPIRE_TIME
 * reads the stored rows.
 */
package midavel.android.amstory.repository.belt.found;

import midavel.android.amstory.net.discover.NetDiscoverHandler;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.repository.belt.base.SingleMethodBelt;
import midavel.android.amstory.room.CacheConfig;
import midavel.android.amstory.room.CacheDatabase;
import midavel.android.amstory.room.entity.CacheMapper;
import midavel.android.amstory.room.entity.DiscoverDo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发现故事仓库
 */
public class DiscoverBelt extends SingleMethodBelt<List<Discover>> {
    public static final String TAG = "DiscoverBelt";
    private List<Integer> excludeIdList;
    private int offset;
    private int limit;

    public DiscoverBelt(List<Integer> excludeIdList, int offset, int limit) {
        // This group id is the one getData passes to getDataFromCache, and updateResult writes
        // rows under the same group, so reads find what writes stored.
        super(CacheMapper.FOUND_DISCOVER_TYPE, CacheConfig.DISCOVER_EXPIRE_TIME, DiscoverDo.DEFAULT_DISCOVER_GROUP_ID);
        this.excludeIdList = excludeIdList;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected Observable<List<Discover>> getDataFromNet() {
        return NetDiscoverHandler.getInstance().getDiscoveries(excludeIdList, offset, limit);
    }

    @Override
    protected Observable<List<Discover>> getDataFromCache(final int groupId) {
        return Observable.create(new Observable.OnSubscribe<List<Discover>>() {
            @Override
            public void call(Subscriber<? super List<Discover>> subscriber) {
                // Emits the rows stored for the given group as one list.
                subscriber.onNext(CacheDatabase.getInstance().discoverDao().getByGroupId(groupId));
            }
        });
    }

    @Override
    protected void updateResult(final List<Discover> list, final CacheMapper cacheMapper) {
        final DiscoverBelt belt = DiscoverBelt.this;
        // Runs detached on the io scheduler, so getData emits the network result without waiting
        // for this write.
        Observable.create(new Observable.OnSubscribe<List<DiscoverDo>>() {
            @Override
            public void call(Subscriber<? super List<DiscoverDo>> subscriber) {
                List<DiscoverDo> resultList = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    // Each item keeps its list position as its order, so the third item gets order
                    // 2, and is tagged with the default group.
                    resultList.add(new DiscoverDo(list.get(i), i, DiscoverDo.DEFAULT_DISCOVER_GROUP_ID));
                }
                subscriber.onNext(resultList);
            }
        }).map(new Func1<List<DiscoverDo>, Void>() {
            @Override
            public Void call(List<DiscoverDo> discoverDos) {
                CacheDatabase.getInstance().discoverDao().insert(discoverDos);
                return null;
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The cache record is stored only after the insert succeeds; if conversion
                        // or insert throws, the error is printed, no new record is stored, and the
                        // next call goes to the network again.
                        belt.insertCacheMapper(cacheMapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
