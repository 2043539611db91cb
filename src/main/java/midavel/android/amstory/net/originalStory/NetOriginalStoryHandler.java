/*
 * A lazily created singleton that sends user-story requests through one Retrofit service built on
 * an authenticated Retrofit instance. Each method takes one of two forms. Callback methods
 * subscribe at once on the io scheduler, deliver on the Android main thread, and return the
 * Subscription so the caller can cancel. The other methods return the stream unsubscribed and with
 * no scheduler, leaving threading and subscription to the caller. Every response passes through a
 * pre-check map: NetPreCheckFilter for the RxJava 1 streams and NetPreCheckFilter2 for the
 * Flowable ones.
 */
package midavel.android.amstory.net.originalStory;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.tag.bean.StoryTag;

import io.reactivex.Flowable;
import io.reactivex.annotations.Nullable;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetOriginalStoryHandler {

    /**
     * Stays null until the first getInstance call.
     */
    private static NetOriginalStoryHandler instance;
    private IOriginalStoryService originalStoryService;

    private NetOriginalStoryHandler() {
        // Built once, so every request from this handler shares the same service and Retrofit
        // setup.
        originalStoryService = RetrofitFactory.createAuthedRetrofit().create(IOriginalStoryService.class);
    }

    /**
     * The first call builds the instance, and every later call returns that same object.
     */
    public static NetOriginalStoryHandler getInstance() {
        if (instance == null) {
            instance = new NetOriginalStoryHandler();
        }
        return instance;
    }

    public Subscription getAllUserStoryByUserIdByPage(BaseCallback<HttpBean<List<OriginalStory>>> callback, int userId, int page, int pageSize) {
        // Always asks for OriginalStory.ORIGIN_STORY_LIST_STATUS_PASSED. Success calls
        // callback.result with the bean's status and the bean, and errors go to an ErrorAction
        // built on the same callback.
        return originalStoryService.getAllUserStoryByUserIdByPage(userId, OriginalStory.ORIGIN_STORY_LIST_STATUS_PASSED, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    public Observable<HttpBean<List<OriginalStory>>> getAllUserStoryByUserIdByPage(int userId, int page, int pageSize) {
        // Unlike the callback form, this builds its filter with true, and nothing is sent until
        // someone subscribes.
        return originalStoryService.getAllUserStoryByUserIdByPage(userId, OriginalStory.ORIGIN_STORY_LIST_STATUS_PASSED, page, pageSize)
                .map(new NetPreCheckFilter<>(true));
    }

    public Subscription addUserStory(BaseCallback<HttpBean<OriginalStory>> callback, String title, String content, String coverUrl, int visibility, int price) {
        // Runs on io and delivers on the main thread, with the same callback and error routing as
        // the other callback methods.
        return originalStoryService.addUserStory(title, content, coverUrl, visibility, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    public Observable<OriginalStory> addUserStory(String title, String content, String coverUrl, int visibility, int price) {
        // Two maps run in order: the pre-check sees the whole HttpBean, then NetFilter turns it
        // into a bare OriginalStory, which is why the stream type drops the wrapper.
        return originalStoryService.addUserStory(title, content, coverUrl, visibility, price)
                .map(new NetPreCheckFilter<>())
                .map(new NetFilter<>());
    }

    public Flowable<HttpBean<OriginalStory>> addUserStoryFlowable(String title, String content,
                                                                  @Nullable String introduction,
                                                                  @Nullable String tagIdList,
                                                                  String coverUrl,
                                                                  int visibility, int price) {
        // Nullable fields pass straight through to the service, where Retrofit leaves nulls out of
        // the form.
        return originalStoryService.addUserStoryFlowable(title, content, introduction, tagIdList, coverUrl, visibility, price)
                .map(new NetPreCheckFilter2<>());
    }

    public Flowable<HttpBean<Boolean>> updateUserStoryFlowable(int id, String title, String content, @Nullable String introduction, @Nullable String tagIdList, String coverUrl, int visibility) {
        // Same pattern as create: the Flowable is returned unsubscribed with only the
        // NetPreCheckFilter2 map applied.
        return originalStoryService.updateUserStoryFlowable(id, title, content, introduction, tagIdList, coverUrl, visibility)
                .map(new NetPreCheckFilter2<>());
    }

    public Flowable<HttpBean<StoryTag>> addStoryTags(String content, int hidden, int parentId) {
        return originalStoryService.addStoryTags(content, hidden, parentId)
                .map(new NetPreCheckFilter2<>());
    }

    public Flowable<HttpBean<List<StoryTag>>> hotStoryTags() {
        return originalStoryService.hotStoryTags()
                .map(new NetPreCheckFilter2<>());
    }

    public Subscription updateUserStory(BaseCallback<HttpBean<Boolean>> callback, int id, String title, String content, String coverUrl) {
        // The older update form, which cannot change introduction, tags or visibility.
        return originalStoryService.updateUserStory(id, title, content, coverUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    public Subscription deleteUserStory(BaseCallback<HttpBean<Boolean>> callback, int userStoryId) {
        // Sends the request at once; the caller can cancel through the returned Subscription
        // before it completes.
        return originalStoryService.deleteUserStory(userStoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    public Subscription getUserStoryById(BaseCallback<HttpBean<OriginalStory>> callback, int userStoryId) {
        return originalStoryService.getUserStoryById(userStoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(bean -> callback.result(bean.getStatus(), bean), new ErrorAction(callback));
    }

    public Observable<HttpBean<OriginalStory>> getUserStoryById(int userStoryId) {
        // Uses the same false filter as the callback form but applies no schedulers.
        return originalStoryService.getUserStoryById(userStoryId)
                .map(new NetPreCheckFilter<>(false));
    }

    public Observable<HttpBean<List<OriginalStory>>> getPopularOriginalStoryListByPage(int page, int pageSize) {
        // Popular stories are not filtered by user or status; only the page and page size are
        // sent.
        return originalStoryService.getPopularOriginalStoryListByPage(page, pageSize)
                .map(new NetPreCheckFilter<>(false));
    }

    public Flowable<HttpBean<List<OriginalStory>>> getAllUserStoryByUserIdByPageFlowable(int userId, int status, int page, int pageSize) {
        // Unlike the other list methods, the caller chooses the status here.
        return originalStoryService.getAllUserStoryByUserIdByPageFlowable(userId, status, page, pageSize)
                .map(new NetPreCheckFilter2<>());
    }

    public Flowable<HttpBean<Boolean>> upStoryVisibility(int userStoryId, int visibility) {
        // The Boolean in the wrapper reports whether the server accepted the visibility change.
        return originalStoryService.upStoryVisibility(userStoryId, visibility)
                .map(new NetPreCheckFilter2<>());
    }

}
