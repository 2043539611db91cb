/*
 * Wraps the Retrofit story service in methods that send one request, pass the response through a
 * pre-check filter and hand it on. A method comes in up to three shapes. The callback shape
 * subscribes at once on the IO scheduler, delivers on the Android main thread and returns the
 * Subscription. The RxJava 1 Observable shape sets no schedulers, and the RxJava 2 Flowable shape
 * filters with NetPreCheckFilter2. Every method uses the same IStoryService, held by a lazily
 * created singleton reached through getInstance.
 */
package midavel.android.amstory.net.story;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.story.bean.BoughtStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.story.bean.StoryStar;

import android.util.Log;

import io.reactivex.Flowable;

import java.util.List;

import lombok.NonNull;

import retrofit2.Retrofit;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetStoryHandler {
    private static final String TAG = "NetStoryHandler";
    /**
     * The single shared handler, created on the first getInstance call.
     */
    private static NetStoryHandler instance;
    /**
     * Generated Retrofit implementation that every method below calls; it is set once in the
     * constructor.
     */
    private IStoryService storyService;

    /**
     * Private, so the only way to get an instance is getInstance. It builds the authenticated
     * Retrofit from RetrofitFactory and has Retrofit generate the IStoryService implementation.
     */
    private NetStoryHandler() {
        Log.i(TAG, "NetStoryHandler() called");
        Retrofit retrofit = RetrofitFactory.createAuthedRetrofit();
        storyService = retrofit.create(IStoryService.class);
    }

    /**
     * Builds the handler, and with it the Retrofit service, on the first call, then returns that
     * same object on every later call.
     */
    public static NetStoryHandler getInstance() {
        if (instance == null) {
            instance = new NetStoryHandler();
        }
        return instance;
    }

    /**
     * Subscribes right away, and the request runs on Schedulers.io(). Because observeOn comes
     * before map, both the filter and the callback run on the Android main thread. The callback
     * gets the status and only the Story payload, and errors go to an ErrorAction wrapping the
     * same callback. Keep the returned Subscription so the caller can unsubscribe and stop
     * delivery.
     */
    public Subscription getStoryById(Integer storyId, BaseCallback<Story> callback) {
        return storyService.getStoryById(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Same endpoint as the callback overload, but nothing is subscribed and no schedulers are set,
     * so the caller picks threads. This form builds the filter with true, where the callback form
     * passes false.
     */
    public Observable<HttpBean<Story>> getStoryById(Integer storyId) {
        return storyService.getStoryById(storyId)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * RxJava 2 variant that calls the Flowable endpoint and filters with NetPreCheckFilter2 in
     * place of NetPreCheckFilter.
     */
    public Flowable<HttpBean<Story>> getStoryByIdFlowable(Integer storyId) {
        return storyService.getStoryByIdFlowable(storyId)
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * The boolean becomes the sort word sent to the server: desc = true sends "desc" and false
     * sends "asc". Here the whole HttpBean reaches the callback, not just its payload, and the
     * filter is built with false.
     */
    public Subscription getStoryListByPage(int page, int pageSize, boolean desc, BaseCallback<HttpBean<List<Story>>> callback) {
        return storyService.getStoryListByPage(page, pageSize, desc ? "desc" : "asc")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean),
                        new ErrorAction(callback));
    }

    /**
     * Uses the same desc/asc mapping as above, with NetPreCheckFilter2 built through its
     * no-argument constructor.
     */
    public Flowable<HttpBean<List<Story>>> getStoryListByPageFlowable(int page, int pageSize, boolean desc) {
        return storyService.getStoryListByPageFlowable(page, pageSize, desc ? "desc" : "asc")
                .map(new NetPreCheckFilter2<>());
    }

    /**
     * The callback receives the List<Story> payload of the requested page, without the surrounding
     * HttpBean.
     */
    public Subscription getStoryIdListByFirstLevelTagId(int firstLevelTagId, int page, int pageSize, BaseCallback<List<Story>> callback) {
        return storyService.getStoryIdListByFirstLevelTagId(firstLevelTagId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    public Subscription getStoryIdListBySecondLevelTagId(int secondLevelTagId, int page, int pageSize, BaseCallback<List<Story>> callback) {
        return storyService.getStoryIdListBySecondLevelTagId(secondLevelTagId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Makes the same service call as getStoryIdListBySecondLevelTagId. The only difference is that
     * the whole HttpBean goes to the callback, so callers can read fields beyond the list.
     */
    public Subscription getStoryIdListBySecondLevelTagIdWithTotalCount(int secondLevelTagId, int page, int pageSize, BaseCallback<HttpBean<List<Story>>> callback) {
        return storyService.getStoryIdListBySecondLevelTagId(secondLevelTagId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean),
                        new ErrorAction(callback));
    }

    public Subscription getStoryListByTitle(@NonNull String query, int page, int pageSize, BaseCallback<List<Story>> callback) {
        return storyService.getStoryListByTitle(query, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * The callback gets the whole HttpBean rather than only its list.
     */
    public Subscription getStoryListBySetId(int setId, int page, int pageSize, BaseCallback<HttpBean<List<Story>>> callback) {
        return storyService.getStoryListBySetId(setId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean),
                        new ErrorAction(callback));
    }

    public Subscription getRecommendedStoryListByPage(int page, int pageSize, BaseCallback<List<Story>> callback) {
        return storyService.getRecommendedStoryListByPage(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Observable form of the callback method above; the caller subscribes and sets schedulers
     * itself.
     */
    public Observable<HttpBean<List<Story>>> getRecommendedStoryListByPage(int page, int pageSize) {
        return storyService.getRecommendedStoryListByPage(page, pageSize)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * Calls the separate V3 endpoint of the service and filters it the same way as the non-V3
     * Observable.
     */
    public Observable<HttpBean<List<Story>>> getRecommendedStoryListByPageV3(int page, int pageSize) {
        return storyService.getRecommendedStoryListByPageV3(page, pageSize)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * The callback receives the Boolean payload of the like request.
     */
    public Subscription likeStory(int storyId, BaseCallback<Boolean> callback) {
        return storyService.likeStory(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Observable form of likeStory with the same filter argument; nothing is sent until a caller
     * subscribes through its own chain.
     */
    public Observable<HttpBean<Boolean>> likeStory(int storyId) {
        return storyService.likeStory(storyId)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * RxJava 2 form of likeStory, filtered by NetPreCheckFilter2.
     */
    public Flowable<HttpBean<Boolean>> likeStoryFlowable(int storyId) {
        return storyService.likeStoryFlowable(storyId)
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * Mirrors likeStory against the dislike endpoint, and the callback gets the Boolean payload.
     */
    public Subscription dislikeStory(int storyId, BaseCallback<Boolean> callback) {
        return storyService.dislikeStory(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    public Observable<HttpBean<Boolean>> dislikeStory(int storyId) {
        return storyService.dislikeStory(storyId)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * RxJava 2 form of dislikeStory; it calls the service's dislikeStoryFlowable.
     */
    public Flowable<HttpBean<Boolean>> dislikeStoryFlwable(int storyId) {
        return storyService.dislikeStoryFlowable(storyId)
                .map(new NetPreCheckFilter2<>(true));
    }

    /**
     * Returns the given user's liked stories for one page, passing only the list to the callback.
     */
    public Subscription getLikeStories(int userId, int page, int pageSize, BaseCallback<List<Story>> callback) {
        return storyService.getLikeStories(userId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * Same request as getLikeStories, but the callback gets the whole HttpBean.
     */
    public Subscription getLikeStoriesWithTotalCount(int userId, int page, int pageSize, BaseCallback<HttpBean<List<Story>>> callback) {
        return storyService.getLikeStories(userId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean),
                        new ErrorAction(callback));
    }

    /**
     * Observable form of the call above, keeping the whole HttpBean for the subscriber.
     */
    public Observable<HttpBean<List<Story>>> getLikeStoriesWithTotalCount(int userId, int page, int pageSize) {
        return storyService.getLikeStories(userId, page, pageSize)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * Arguments go to the service in storyId, userId order, and the callback gets the Boolean
     * payload.
     */
    public Subscription isLikedStory(int storyId, int userId, BaseCallback<Boolean> callback) {
        return storyService.isLikedStory(storyId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean.getObj()),
                        new ErrorAction(callback));
    }

    /**
     * tagId, page and pageSize are forwarded unchanged, and the whole HttpBean is delivered.
     */
    public Subscription getStoryListOfAlbum(int tagId, int page, int pageSize, BaseCallback<HttpBean<List<Story>>> callback) {
        return storyService.getStoryListOfAlbum(tagId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean),
                        new ErrorAction(callback));
    }

    /**
     * page and limit are passed straight to getRecommendedStoryVoByBabyByPage, and the callback
     * gets the whole HttpBean.
     */
    public Subscription getRecommendedStoryWithBaby(int babyId, int page, int limit, BaseCallback<HttpBean<List<Story>>> callback) {
        return storyService.getRecommendedStoryVoByBabyByPage(babyId, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(true))
                .subscribe(httpBean -> callback.result(httpBean.getStatus(), httpBean),
                        new ErrorAction(callback));
    }

    /**
     * Applies two maps in order. NetPreCheckFilter(false) checks the response first, then
     * NetFilter reduces the HttpBean to its List<Story>, so subscribers see the bare list.
     */
    public Observable<List<Story>> getStoryListByReadLog(int babyId) {
        return storyService.getStoryListByReadLog(babyId)
                .map(new NetPreCheckFilter<>(false))
                .map(new NetFilter<>());
    }

    /**
     * RxJava 2 counterpart that keeps the HttpBean and uses NetPreCheckFilter2's no-argument
     * constructor.
     */
    public Flowable<HttpBean<List<Story>>> getStoryListByReadLogFlowable(int babyId) {
        return storyService.getStoryListByReadLogFlowable(babyId)
                .map(new NetPreCheckFilter2<>());
    }

    public Observable<HttpBean<List<Story>>> getMostPopularStoryByPage(int page, int pageSize) {
        return storyService.getMostPopularStoryByPage(page, pageSize)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * num is forwarded unchanged as the star count; no range check is made here.
     */
    public Observable<HttpBean<Boolean>> setStarForStory(int storyId, int num) {
        return storyService.setStarForStory(storyId, num)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * Only storyId is sent, and the result is the list of StoryStar records the service returns.
     */
    public Observable<HttpBean<List<StoryStar>>> getStoryStarByStoryIdUserId(int storyId) {
        return storyService.getStoryStarByStoryIdUserId(storyId)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * The id list is forwarded exactly as given, with no filtering of empty or repeated ids here.
     */
    public Observable<HttpBean<List<Story>>> getStoryListByidList(List<Integer> idList) {
        return storyService.getStoryListByidList(idList)
                .map(new NetPreCheckFilter<>(true));
    }

    /**
     * No pre-check filter is applied here: the service's Observable is returned as is, so
     * subscribers get the unfiltered bean.
     */
    public Observable<HttpBean<Story>> getDefaultStory() {
        return storyService.getDefaultStory();
    }

    /**
     * Returns one page of BoughtStory items, each carrying an expireTime on top of the Story
     * fields.
     */
    public Observable<HttpBean<List<BoughtStory>>> getViableStoryList(int page,int pageSize){
        return storyService.getViableStoryList(page,pageSize).map(new NetPreCheckFilter<>(true));
    }

    /**
     * The filter is built with its no-argument constructor, where its neighbours pass true.
     */
    public Observable<HttpBean<List<Story>>> getMostPopularFreeStoryByPage(@Query("page") int page, @Query("pageSize") int pageSize) {
        return storyService.getMostPopularFreeStoryByPage(page, pageSize)
                .map(new NetPreCheckFilter<>());
    }

    /**
     * Forwards page and pageSize to the read-story endpoint and applies the usual filter with
     * true.
     */
    public Observable<HttpBean<List<Story>>> getReadStory(int page, int pageSize) {
        return storyService.getReadStory(page, pageSize)
                .map(new NetPreCheckFilter<>(true));
    }
}
