/*
 * Fetches story tags through one shared ITagService with needAuth off throughout, so a 401 here
 * neither clears the token nor posts LogoutEvent. The three callback methods share deliver, which
 * unwraps obj for the callback, and the two Observable methods leave threading to the subscriber.
 */
package midavel.android.amstory.net.tag;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.tag.bean.StoryTag;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps ITagService (story tags; the work tags of NetTagHandlerV4 are another service). Callback
 * methods run on the io scheduler and deliver on the main thread.
 */
public class NetTagHandler {

    /**
     * Built lazily by getInstance and reused afterwards.
     */
    private static NetTagHandler instance;

    private final ITagService tagService = RetrofitFactory.createAuthedRetrofit().create(ITagService.class);

    private NetTagHandler() {
    }

    public static NetTagHandler getInstance() {
        if (instance == null) {
            instance = new NetTagHandler();
        }
        return instance;
    }

    /**
     * The pre-check map follows observeOn, so any version-error toast shows on the main thread;
     * callbacks still receive non-OK statuses and must check them.
     */
    private static Subscription deliver(Observable<HttpBean<List<StoryTag>>> request, BaseCallback<List<StoryTag>> callback) {
        return request.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .map(new NetPreCheckFilter<>(false))
                      .subscribe(bean -> callback.result(bean.getStatus(), bean.getObj()),
                                 new ErrorAction(callback));
    }

    public Subscription getAllOneLevelTags(BaseCallback<List<StoryTag>> callback) {
        return deliver(tagService.getAllOneLevelTags(), callback);
    }

    /**
     * Asks for the tags whose parent is parentId.
     */
    public Subscription getTagListByParentId(int parentId, BaseCallback<List<StoryTag>> callback) {
        return deliver(tagService.getTagListByParentId(parentId), callback);
    }

    public Subscription getStoryTagListByStoryId(int storyId, BaseCallback<List<StoryTag>> callback) {
        return deliver(tagService.getStoryTagListByStoryId(storyId), callback);
    }

    /**
     * Same request as the callback overload above, returned as an Observable of the checked bean.
     */
    public Observable<HttpBean<List<StoryTag>>> getStoryTagListByStoryId(int storyId) {
        return tagService.getStoryTagListByStoryId(storyId).map(new NetPreCheckFilter<>(false));
    }

    /**
     * Emits the tags themselves; a failure goes to the error path.
     */
    public Observable<List<StoryTag>> getHotTagList() {
        // NetFilter turns a non-OK status into an IllegalStateException carrying the status and
        // errorMes, so subscribers get tag lists only from OK beans.
        return tagService.getHotTagList().map(new NetPreCheckFilter<>(false)).map(new NetFilter<>());
    }
}
