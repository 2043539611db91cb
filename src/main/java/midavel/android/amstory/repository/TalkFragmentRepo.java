/*
 * Provides the reading plan, a plan's story group, recommended stories and visible story topics,
 * each cache-first against that type's CacheMapper row. An unexpired row serves the data from Room
 * on an IO thread; otherwise the network result is returned. For story groups, recommendations and
 * topics, a separate IO subscription writes the data to Room and refreshes the mapper after the
 * insert emits, so the caller never waits. The reading plan is instead stored, and its mapper
 * refreshed, inside the stream before the plan is emitted. The mapper's id selects which cached
 * rows are read.
 */
package midavel.android.amstory.repository;

import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.readPlan.NetReadPlanHandler;
import midavel.android.amstory.net.readPlan.bean.ReadingPlan;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.topic.NetStoryTopicHandler;
import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.room.CacheConfig;
import midavel.android.amstory.room.CacheDatabase;
import midavel.android.amstory.room.entity.CacheMapper;
import midavel.android.amstory.room.entity.StoryRoom;
import midavel.android.amstory.room.entity.StoryTopicDo;
import midavel.android.amstory.room.filter.StoryNewVoToStoryRoom;
import midavel.android.amstory.room.filter.StoryRoomToStory;
import midavel.android.amstory.room.filter.StoryRoomToStoryNewVo;
import midavel.android.amstory.room.filter.StoryToStoryRoom;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TalkFragmentRepo extends BaseRepo {

    private static TalkFragmentRepo INSTANCE = null;

    public static TalkFragmentRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TalkFragmentRepo();
        }
        return INSTANCE;
    }

    public Observable<ReadingPlan> getReadPlanByUser() {
        return getCacheMapperObservable(CacheMapper.READ_PLAN_TYPE)
                .subscribeOn(Schedulers.io())
                .flatMap(cacheMapper -> {
                    if (cacheMapper != null && !cacheMapper.isNeedInvalidateCache(CacheConfig.READ_PLAN_EXPIRE_TIME)) {
                        // The mapper's id is the plan id saved by the network branch, used here to
                        // load that plan.
                        return Observable.just(CacheDatabase.getInstance().talkDao().getReadingPlanById(cacheMapper.getId()));
                    }
                    return NetReadPlanHandler.getInstance().getReadPlanByUser()
                            .map(readingPlan -> {
                                // Both writes run in this map before the plan is emitted, so a
                                // database error arrives as an error on the returned Observable
                                // rather than being only printed.
                                updateReadPlan(readingPlan);
                                insertCacheMapper(refreshCacheMapper(CacheMapper.READ_PLAN_TYPE, readingPlan.getId()));
                                return readingPlan;
                            });
                });
    }

    public Observable<List<StoryNewVo>> getStoryGroupByPlanId(int planId) {
        return getCacheMapperObservable(CacheMapper.STORY_GROUP_TYPE)
                .subscribeOn(Schedulers.io())
                .flatMap(cacheMapper -> {
                    // Only a cache for the same plan counts. If the mapper was saved for plan 3, a
                    // request for plan 5 goes to the network and then points the mapper at 5.
                    if (cacheMapper != null && cacheMapper.getId() == planId && !cacheMapper.isNeedInvalidateCache(CacheConfig.STORY_GROUP_EXPIRE_TIME)) {
                        return Observable.just(CacheDatabase.getInstance().storyRoomDao().getByPlanId(cacheMapper.getId()))
                                .map(new StoryRoomToStoryNewVo());
                    }
                    return NetReadPlanHandler.getInstance().getStoryGroupByPlanId(planId)
                            .map(storyNewVos -> {
                                // Rows are tagged with planId, so the cached branch's getByPlanId
                                // on the mapper id finds them.
                                updateStoryGroup(storyNewVos, planId)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(unused ->
                                                        insertCacheMapper(refreshCacheMapper(CacheMapper.STORY_GROUP_TYPE, planId)),
                                                Throwable::printStackTrace);
                                return storyNewVos;
                            });
                });
    }

    public Observable<List<Story>> getRecommendStory(int pageNum, int pageSize) {
        return getCacheMapperObservable(CacheMapper.STORY_RECOMMEND_TYPE)
                .subscribeOn(Schedulers.io())
                .flatMap(cacheMapper -> {
                    // Only the first page is cached. pageNum 2 always goes to the network and is
                    // never stored, while page 0 can be served from the rows under the mapper's
                    // id.
                    if (pageNum == 0 && cacheMapper != null && !cacheMapper.isNeedInvalidateCache(CacheConfig.RECOMMEND_STORY_EXPIRE_TIME)) {
                        return Observable.just(CacheDatabase.getInstance().storyRoomDao().getByPlanId(cacheMapper.getId()))
                                .map(new StoryRoomToStory());
                    }
                    return NetStoryHandler.getInstance().getRecommendedStoryListByPageV3(pageNum, pageSize)
                            .map(new NetFilter<>())
                            .map(storyList -> {
                                // Only page 0 replaces the cache; the mapper is then set to
                                // GROUP_TALK_RECOMMEND, the group the rows are tagged with.
                                if (pageNum == 0) updateStoryList(storyList)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(unused ->
                                        insertCacheMapper(refreshCacheMapper(CacheMapper.STORY_RECOMMEND_TYPE, StoryRoom.GROUP_TALK_RECOMMEND))
                                        , Throwable::printStackTrace);
                                return storyList;
                            });
                });
    }

    public Observable<List<StoryTopic>> selectAllShowStoryTopic() {
        return getCacheMapperObservable(CacheMapper.TOPIC_TYPE)
                .subscribeOn(Schedulers.io())
                .flatMap(cacheMapper -> {
                    if (cacheMapper != null && !cacheMapper.isNeedInvalidateCache(CacheConfig.TOPIC_EXPIRE_TIME)) {
                        return Observable.just(CacheDatabase.getInstance().storyTopicDao().getByGroupId(cacheMapper.getId()));
                    }
                    return NetStoryTopicHandler.getInstance().selectAllShowStoryTopic()
                            .map(storyTopicList -> {
                                // Stored under DEFAULT_STORY_GROUP_ID, the same id written to the
                                // mapper, so the cached branch's getByGroupId reads these rows.
                                updateStoryTopic(storyTopicList)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(unused ->
                                        insertCacheMapper(refreshCacheMapper(CacheMapper.TOPIC_TYPE, StoryTopicDo.DEFAULT_STORY_GROUP_ID))
                                        , Throwable::printStackTrace);
                                return storyTopicList;
                            });
                });
    }

    /**
     * Builds rows on subscription, each with its list index (0 for the first topic) and the
     * default group id, then inserts them; the emitted null is the cue to refresh the mapper.
     */
    private Observable<Void> updateStoryTopic(List<StoryTopic> storyTopicList) {
        return Observable.create((Observable.OnSubscribe<List<StoryTopicDo>>) subscriber -> {
            List<StoryTopicDo> storyTopicDoList = new ArrayList<>(storyTopicList.size());
            for (int i = 0; i < storyTopicList.size(); i++) {
                storyTopicDoList.add(new StoryTopicDo(storyTopicList.get(i), i, StoryTopicDo.DEFAULT_STORY_GROUP_ID));
            }
            subscriber.onNext(storyTopicDoList);
        }).map(storyTopicDos -> {
            CacheDatabase.getInstance().storyTopicDao().insert(storyTopicDos);
            return null;
        });
    }

    /**
     * Cold: the rows tagged GROUP_TALK_RECOMMEND are inserted only when subscribed.
     */
    private Observable<Void> updateStoryList(List<Story> storyList) {
        return Observable.just(storyList)
                .map(new StoryToStoryRoom(StoryRoom.GROUP_TALK_RECOMMEND))
                .map(storyRooms -> {
                    CacheDatabase.getInstance().storyRoomDao().insert(storyRooms);
                    return null;
                });
    }

    /**
     * Public but cold: nothing is stored until the caller subscribes, and the mapper row is not
     * refreshed here.
     */
    public Observable<Void> updateStoryGroup(List<StoryNewVo> storyNewVoList, int planId) {
        return Observable.just(storyNewVoList)
                .map(new StoryNewVoToStoryRoom(planId))
                .map(storyRooms -> {
                    CacheDatabase.getInstance().storyRoomDao().insert(storyRooms);
                    return null;
                });
    }

    /**
     * Inserts synchronously on the calling thread and leaves the CacheMapper row untouched, so the
     * cached branch uses this plan only after a mapper with its id is written.
     */
    public void updateReadPlan(ReadingPlan readingPlan) {
        CacheDatabase.getInstance().talkDao().insert(readingPlan);
    }
}
