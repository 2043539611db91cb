/*
 * Serves discover entries and most-popular stories cache-first. The type's CacheMapper row is read
 * on an IO thread, and an unexpired row makes the data come from Room by the row's id. Otherwise
 * the network result is returned at once, while a separate IO subscription stores it and only then
 * refreshes the CacheMapper row. Because the mapper is written only after the table insert emits,
 * a failed insert leaves the old row in place, so the next call fetches from the network again.
 */
package midavel.android.amstory.repository;

import midavel.android.amstory.net.discover.NetDiscoverHandler;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.room.CacheConfig;
import midavel.android.amstory.room.CacheDatabase;
import midavel.android.amstory.room.entity.CacheMapper;
import midavel.android.amstory.room.entity.DiscoverDo;
import midavel.android.amstory.room.entity.StoryRoom;
import midavel.android.amstory.room.filter.StoryRoomToStory;
import midavel.android.amstory.room.filter.StoryToStoryRoom;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FoundFragmentRepo extends BaseRepo {

    private static FoundFragmentRepo INSTANCE = null;

    public static FoundFragmentRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FoundFragmentRepo();
        }
        return INSTANCE;
    }


    public Observable<List<Discover>> getDiscoveries(List<Integer> ignores, int userId, int pageSize) {
        return getCacheMapperObservable(CacheMapper.FOUND_DISCOVER_TYPE)
                .subscribeOn(Schedulers.io())
                .flatMap(cacheMapper -> {
                    // The cached branch ignores ignores, userId and pageSize and returns whatever
                    // list was stored under the mapper's id.
                    if (cacheMapper != null && !cacheMapper.isNeedInvalidateCache(CacheConfig.DISCOVER_EXPIRE_TIME)) {
                        return Observable.create(subscriber ->
                                subscriber.onNext(CacheDatabase.getInstance().discoverDao().getByGroupId(cacheMapper.getId())));
                    }
                    return NetDiscoverHandler.getInstance().getDiscoveries(ignores, userId, pageSize)
                            .map(discoverList -> {
                                // Caching is fire-and-forget: the list is emitted without waiting
                                // for the insert, and the mapper is refreshed with
                                // DEFAULT_DISCOVER_GROUP_ID only after the insert emits.
                                updateDiscover(discoverList)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(unused ->
                                                        insertCacheMapper(refreshCacheMapper(CacheMapper.FOUND_DISCOVER_TYPE, DiscoverDo.DEFAULT_DISCOVER_GROUP_ID)),
                                                Throwable::printStackTrace);
                                return discoverList;
                            });
                });
    }

    public Observable<List<Story>> getMostPopularStoryByPage() {
        return getCacheMapperObservable(CacheMapper.FOUND_MOST_POPULAR_STORY_TYPE)
                .subscribeOn(Schedulers.io())
                .flatMap(cacheMapper -> {
                    if (cacheMapper != null && !cacheMapper.isNeedInvalidateCache(CacheConfig.RECOMMEND_STORY_EXPIRE_TIME)) {
                        return Observable.create((Observable.OnSubscribe<List<StoryRoom>>) subscriber ->
                                subscriber.onNext(CacheDatabase.getInstance().storyRoomDao().getByPlanId(cacheMapper.getId())))
                                .map(new StoryRoomToStory());
                    }
                    // Always requests page 0 with 10 items. The mapper stores
                    // GROUP_FOUND_HOT_MOST, the group the rows are tagged with, so the cached
                    // branch reads those rows back through getByPlanId.
                    return NetStoryHandler.getInstance().getMostPopularStoryByPage(0, 10)
                            .map(new NetFilter<>())
                            .map(storyList -> {
                                updateMostPopularStory(storyList)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(unused ->
                                                        insertCacheMapper(refreshCacheMapper(CacheMapper.FOUND_MOST_POPULAR_STORY_TYPE, StoryRoom.GROUP_FOUND_HOT_MOST))
                                                , Throwable::printStackTrace);
                                return storyList;
                            });
                });
    }

    /**
     * Cold: mapping to StoryRoom rows tagged GROUP_FOUND_HOT_MOST and the insert happen only on
     * subscription, and null is emitted once the insert returns.
     */
    private Observable<Void> updateMostPopularStory(List<Story> storyList) {
        return Observable.create((Observable.OnSubscribe<List<Story>>) subscriber -> subscriber.onNext(storyList))
                .map(new StoryToStoryRoom(StoryRoom.GROUP_FOUND_HOT_MOST))
                .map(storyRooms -> {
                    CacheDatabase.getInstance().storyRoomDao().insert(storyRooms);
                    return null;
                });
    }

    private Observable<Void> updateDiscover(List<Discover> discoverList) {
        return Observable.create((Observable.OnSubscribe<List<DiscoverDo>>) subscriber -> {
            List<DiscoverDo> discoverDoList = new ArrayList<>(discoverList.size());
            for (int i = 0; i < discoverList.size(); i++) {
                // Each entry's list index (0 for the first, 2 for the third) is stored with it,
                // together with the default group id the cached branch queries.
                discoverDoList.add(new DiscoverDo(discoverList.get(i), i, DiscoverDo.DEFAULT_DISCOVER_GROUP_ID));
            }
            subscriber.onNext(discoverDoList);
        }).map(discoverList1 -> {
            CacheDatabase.getInstance().discoverDao().insert(discoverList1);
            return null;
        });
    }

}
