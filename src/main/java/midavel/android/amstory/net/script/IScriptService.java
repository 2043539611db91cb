/*
 * Retrofit interface for the story-script endpoint; one GET returns the scripts for a story id,
 * wrapped in HttpBean as an RxJava 1 Observable.
 */
package midavel.android.amstory.net.script;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.script.bean.StoryScript;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IScriptService {

    @GET("/user/getStoryScriptByStoryId")
    Observable<HttpBean<List<StoryScript>>> getStoryScriptByStoryId(@Query("storyId") int storyId);
}
