/*
 * Declares the Retrofit GET endpoints for background music: a paged listing of all tags, the music
 * under a tag, the tags of one piece of music, and one piece by id. Each returns an unsubscribed
 * Observable of the HttpBean envelope.
 */
package midavel.android.amstory.net.background;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.background.bean.BackgroundMusic;
import midavel.android.amstory.net.background.bean.BackgroundMusicTag;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IBackgroundService {

    /**
     * offset and limit go to the server unchanged as query parameters.
     */
    @GET("/user/getAllBackgroundMusicTags")
    Observable<HttpBean<List<BackgroundMusicTag>>> getAllBackgroundMusicTags(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/user/getBackgroundMusicListByTagId")
    Observable<HttpBean<List<BackgroundMusic>>> getBackgroundMusicListByTagId(@Query("tagId") int tagId);

    @GET("/user/getBackgroundMusicTagListByBackgroundMusicId")
    Observable<HttpBean<List<BackgroundMusicTag>>> getBackgroundMusicTagListByBackgroundMusicId(@Query("backgroundMusicId") int backgroundMusicId);

    @GET("/user/getBackgroundMusicById")
    Observable<HttpBean<BackgroundMusic>> getBackgroundMusicById(@Query("id") int id);

}
