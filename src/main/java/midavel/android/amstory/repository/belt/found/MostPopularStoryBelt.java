/*
 * Supplies a page of the most popular stories, fetched from the network by page and page size and
 * cached as story rows under the GROUP_FOUND_HOT_MOST group. The base class's getData chooses
 * between the two sources by comparing the cache record's age against RECOMMEND_STORY_EXPIRE_TIME.
 * Cached rows are turned back into stories by StoryRoomToStory. Network results are converted by
 * StoryToStoryRoom and inserted, and only then is the cache record stored.
 */
package midavel.android.amstory.repository.belt.found;

import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.repository.belt.base.SingleMethodBelt;
import midavel.android.amstory.room.CacheConfig;
import midavel.android.amstory.room.CacheDatabase;
import midavel.android.amstory.room.entity.CacheMapper;
import midavel.android.amstory.room.entity.StoryRoom;
import midavel.android.amstory.room.filter.StoryRoomToStory;
import midavel.android.amstory.room.filter.StoryToStoryRoom;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 最受欢迎故事仓库
 */
public class MostPopularStoryBelt extends SingleMethodBelt<List<Story>> {
    public static final String TAG = "MostPopularStoryBelt";
    private int page;
    private int pageSize;

    public MostPopularStoryBelt(int page, int pageSize) {
        // Cache type and group are fixed, so every page and page size shares one cache record and
        // one set of rows.
        super(CacheMapper.FOUND_MOST_POPULAR_STORY_TYPE, CacheConfig.RECOMMEND_STORY_EXPIRE_TIME, StoryRoom.GROUP_FOUND_HOT_MOST);
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected Observable<List<Story>> getDataFromNet() {
        // The raw response goes through NetFilter to yield the story list.
        return NetStoryHandler.getInstance().getMostPopularStoryByPage(page, pageSize).map(new NetFilter<>());
    }

    @Override
    protected Observable<List<Story>> getDataFromCache(final int groupId) {
        return Observable.create(new Observable.OnSubscribe<List<StoryRoom>>() {
            @Override
            public void call(Subscriber<? super List<StoryRoom>> subscriber) {
                // The group constant arrives as groupId and is used as the plan id for the query,
                // matching the group StoryToStoryRoom stamps on written rows.
                subscriber.onNext(CacheDatabase.getInstance()
                        .storyRoomDao()
                        .getByPlanId(groupId));
            }
        })
                .map(new StoryRoomToStory());
    }

    @Override
    protected void updateResult(final List<Story> list, final CacheMapper cacheMapperResult) {
        final MostPopularStoryBelt belt = MostPopularStoryBelt.this;
        // Runs detached on the io scheduler; getData passes the network list on without waiting
        // for this write.
        Observable.create(new Observable.OnSubscribe<List<Story>>() {
            @Override
            public void call(Subscriber<? super List<Story>> subscriber) {
                subscriber.onNext(list);
            }
        })
                .map(new StoryToStoryRoom(StoryRoom.GROUP_FOUND_HOT_MOST))
                .map(new Func1<List<StoryRoom>, Void>() {
                    @Override
                    public Void call(List<StoryRoom> roomList) {
                        // Mapping to Void only signals to the subscriber below that the insert
                        // finished.
                        CacheDatabase.getInstance().storyRoomDao().insert(roomList);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Stored only after the insert; on any failure the error is printed and no
                        // new record is kept, so the next call fetches again.
                        belt.insertCacheMapper(cacheMapperResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
