/*
 * Declares the Retrofit HTTP calls for story ambitus records. They look records up by story id, in
 * both an RxJava 1 Observable form and an RxJava 2 Flowable form, or by record id. They also list
 * the available types as key/value pairs and run a paged fuzzy-name search. Every response arrives
 * wrapped in HttpBean, and NetStoryAmbitusHandler adds the checking steps.
 */
package midavel.android.amstory.net.ambitus

import midavel.android.amstory.data.KeyValuePair
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface IStoryAmbitusService {

    /**
     * 根据故事id查询关联的生活场景
     *
     * @param storyId 故事id
     * @return Observable<HttpBean<List<StoryAmbitus>>>
     */
    @GET("/user/getStoryAmbitusByStoryId")
    fun getStoryAmbitusByStoryId(@Query("storyId") storyId: Int): Observable<HttpBean<List<StoryAmbitus>>>

    /**
     * 根据故事id查询关联的生活场景
     *
     * @param storyId 故事id
     * @return Flowable<HttpBean<List<StoryAmbitus>>>
     */
    @GET("/user/getStoryAmbitusByStoryId")
    fun getStoryAmbitusByStoryIdFlowable(@Query("storyId") storyId: Int): Flowable<HttpBean<List<StoryAmbitus>>>

    /**
     * 根据生活场景Id查询场景详情
     *
     * @param id 场景Id
     * @return Flowable<HttpBean<StoryAmbitus>>
     */
    @GET("/user/getStoryAmbitusById")
    fun getStoryAmbitusById(@Query("id") id: Int): Flowable<HttpBean<StoryAmbitus>>

    /**
     * 查询生活场景类型
     */
    @GET("/user/getStoryAmbitusType")
    fun getStoryAmbitusType(): Flowable<HttpBean<List<KeyValuePair<Int, String>>>>


    /**
     * 根据加了模糊查询符的named查询
     */
    @FormUrlEncoded
    @POST("/user/getStoryAmbitusByFuzzyName")
    fun getStoryAmbitusByFuzzyName(@Field("query") query: String,
                                   @Field("type") type: Int,
                                   @Field("page") page: Int,
                                   @Field("pageSize") pageSize: Int): Flowable<HttpBean<List<StoryAmbitus>>>

}
