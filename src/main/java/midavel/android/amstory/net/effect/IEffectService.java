/*
 * Declares the Retrofit endpoints for sound effects and their tags; each returns an Observable of
 * an HttpBean, consumed by NetEffectHandler.
 */
package midavel.android.amstory.net.effect;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.effect.bean.SoundEffect;
import midavel.android.amstory.net.effect.bean.SoundEffectTag;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IEffectService {

    @GET("/user/getAllSoundEffectTags")
    Observable<HttpBean<List<SoundEffectTag>>> getAllSoundEffectTags(
            @Query("offset") int offset,
            @Query("limit") int limit
    );


    @GET("/user/getSoundEffectListByTagId")
    Observable<HttpBean<List<SoundEffect>>> getSoundEffectListByTagId(
            @Query("tagId") int tagId
    );


    /**
     * The query key is literally mSoundEffectId, matching the parameter name rather than a plain
     * id key.
     */
    @GET("/user/getSoundEffectTagListBySoundEffectId")
    Observable<HttpBean<List<SoundEffectTag>>> getSoundEffectTagListBySoundEffectId(
            @Query("mSoundEffectId") int mSoundEffectId
    );


    @GET("/user/getSoundEffectById")
    Observable<HttpBean<SoundEffect>> getSoundEffectById(
            @Query("id") int id
    );


    /**
     * Retrofit sends one ids[] parameter per array element, so two ids give two repeated
     * parameters; a null array leaves the parameter out.
     */
    @GET("/user/getSoundEffectListByIdList")
    Observable<HttpBean<List<SoundEffect>>> getSoundEffectListByIdList(
            @Query("ids[]") Integer[] ids
    );

}
