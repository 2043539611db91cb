/*
 * Fetches a story's script and reduces the list the server returns to a single StoryScript. The
 * singleton builds its Retrofit service once, using the authed Retrofit from RetrofitFactory. It
 * offers two forms. The callback form subscribes on the io scheduler and delivers on the Android
 * main thread. The Observable form applies no schedulers and leaves subscription to the caller.
 * Both pass the response through NetPreCheckFilter(false) before the list is reduced.
 */
package midavel.android.amstory.net.script;

import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.ErrorAction;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.script.bean.StoryScript;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetScriptHandler {

    private IScriptService scriptService;

    /**
     * Built eagerly when the class loads, so the service is created before any caller asks for it.
     */
    private static final NetScriptHandler ourInstance = new NetScriptHandler();

    public static NetScriptHandler getInstance() {
        return ourInstance;
    }

    private NetScriptHandler() {
        this.scriptService = RetrofitFactory.createAuthedRetrofit().create(IScriptService.class);
    }

    /**
     * The returned Subscription is the caller's handle for unsubscribing. Failures go to an
     * ErrorAction wrapping the same callback instead of to result.
     */
    public Subscription getStoryScriptByStoryId(final BaseCallback<StoryScript> callback, int storyId) {
        return scriptService.getStoryScriptByStoryId(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NetPreCheckFilter<>(false))
                .subscribe(
                        r -> {
                            List<StoryScript> script = r.getObj();
                            // Only the first script is used. A list of two scripts gives the
                            // callback the first one; a null or empty list gives null.
                            callback.result(r.getStatus(), script != null && script.size() > 0 ? script.get(0) : null);
                        },
                        new ErrorAction(callback)
                );
    }

    public Observable<HttpBean<StoryScript>> getStoryScriptByStoryId(int storyId) {
        return scriptService.getStoryScriptByStoryId(storyId)
                .map(new NetPreCheckFilter<>(false))
                .map(bean -> {
                    List<StoryScript> script = bean.getObj();
                    // Copies every other HttpBean field from the response and swaps the list for
                    // its first element, or for null when the list is null or empty.
                    return new HttpBean<>(bean.getStatus(), bean.getType(), script != null && script.size() > 0 ? script.get(0) : null, bean.getErrorMes(), bean.getCount(), bean.getBadgeList(), bean.getUserGoldBillList());
                });
    }
}
