/*
 * Wraps ISearchService so that every search response passes a pre-check filter before callers see
 * it. The singleton creates its service on the first getInstance call. The fuzzy story search has
 * two callback methods that run on the io scheduler and deliver on the main thread. One hands back
 * only the story list; the other hands back the whole HttpBean. The remaining methods return
 * filtered streams without schedulers, so the caller chooses the threads and subscribes.
 */
package midavel.android.amstory.net.search;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter2;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.story.bean.TagRelation;

import android.util.Log;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetSearchHandler {

    private static final String TAG = "NetSearchHandler";

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static NetSearchHandler instance;

    public static NetSearchHandler getInstance() {
        if (instance == null) {
            instance = new NetSearchHandler();
        }
        return instance;
    }

    private ISearchService searchService;

    private NetSearchHandler() {
        Log.i(TAG, "NetTagHandler() called");
        this.searchService = RetrofitFactory.createAuthedRetrofit().create(ISearchService.class);
    }

    public Subscription getStoryByFuzzyQuery(@NonNull String query, int offset, int limit, final BaseCallback<List<Story>> callback) {
        return searchService.getStoryByFuzzyQuery(query, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>())
                .subscribe(
                        r -> callback.result(r.getStatus(), r.getObj()),
                        new ErrorAction(callback)
                );
    }

    /**
     * Same request as getStoryByFuzzyQuery, but the callback receives the full HttpBean. That
     * gives the caller fields such as the count as well as the list.
     */
    public Subscription getStoryByFuzzyQueryWithTotalCount(@NonNull String query, int offset, int limit, final BaseCallback<HttpBean<List<Story>>> callback){
        return searchService.getStoryByFuzzyQuery(query, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>())
                .subscribe(
                        r -> callback.result(r.getStatus(), r),
                        new ErrorAction(callback)
                );
    }

    /**
     * No schedulers are applied, so the request runs wherever the subscriber's scheduler puts it.
     */
    public Observable<HttpBean<List<Story>>> getStoryByTags(ArrayList<Integer> tagIds, int page, int pageSize) {
        return searchService.getStoryByTags(tagIds, page, pageSize)
                .map(new NetPreCheckFilter<>());
    }

    public Observable<HttpBean<List<UserBaseVo>>> getUserByFuzzyQuery(String query) {
        return searchService.getUserByFuzzyQuery(query)
                .map(new NetPreCheckFilter<>());
    }

    /**
     * The Flowable chain is filtered with NetPreCheckFilter2 rather than NetPreCheckFilter.
     * Threading is again left to the caller.
     */
    public Flowable<HttpBean<List<TagRelation>>> getWorkTagByPage(int page,
                                                                  int pageSize,
                                                                  String keyword) {
        return searchService.getWorkTagByPage(page, pageSize, keyword)
                .map(new NetPreCheckFilter2<>());
    }
}
