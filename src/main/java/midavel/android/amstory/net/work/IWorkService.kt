/*
 * Declares the HTTP endpoints for works as a Retrofit interface: liking, publishing, listing,
 * download checks and tagging. Retrofit turns each method into a request. Every reply is wrapped
 * in HttpBean and arrives either as an RxJava 1 Observable or as an io.reactivex Flowable.
 * Form-encoded POSTs put their @Field values in the body, GETs put @Query values in the URL, and
 * @Multipart methods send file parts. Some paths are shared by several methods that differ only in
 * the declared result or stream type, so the caller chooses how the reply is parsed by choosing
 * the method.
 */
package midavel.android.amstory.net.work

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.net.work.bean.WorksWithQrCode
import midavel.android.amstory.net.work.bean.WorksWithTag

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import rx.Observable

interface IWorkService {
    @FormUrlEncoded
    @POST("/user/likeWorks")
    fun likeWorks(@Field("worksId") worksId: Int): Observable<HttpBean<Boolean?>>

    @FormUrlEncoded
    @POST("/user/unlikeWorks")
    fun unlikeWorks(@Field("worksId") worksId: Int): Observable<HttpBean<Boolean?>>

    /**
     * Sends references such as url and coverUrl rather than the file itself. tagIdList and groupId
     * each go as one string, so any list must already be joined by the caller. A null lrc is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("/user/v4/publishWorks")
    fun publishWorksV4(
        @Field("storyId") storyId: Int,
        @Field("duration") duration: String,
        @Field("url") url: String,
        @Field("workTitle") workTitle: String,
        @Field("coverUrl") coverUrl: String,
        @Field("price") price: Int,
        @Field("tagIdList") tagIdList: String,
        @Field("groupId") groupId: String,
        @Field("soundCardId") soundCardId: Int,
        @Field("visibility") visibility: Int,
        @Field("playListId") playListId: Int,
        @Field("lrc") lrc: String?
    ): Observable<HttpBean<WorksWithQrCode?>>


    /**
     * Uploads the file itself. storyId travels as its own RequestBody part, which the caller must
     * build.
     */
    @Multipart
    @POST("/user/publishWorks")
    @Deprecated(message = "")
    fun publishWorks(
        @Part("storyId") storyId: RequestBody,
        @Part uploadFile: MultipartBody.Part
    ): Observable<HttpBean<Boolean?>>

    /**
     * Overloads the same path with a prebuilt body, so the caller controls the encoding, and the
     * reply is parsed as Works rather than Boolean.
     */
    @POST("/user/publishWorks")
    fun publishWorks(@Body body: RequestBody): Observable<HttpBean<Works?>>

    @Multipart
    @POST("/user/rePublishWorks")
    @Deprecated(message = "")
    fun rePublishWorks(
        @Part("worksId") worksId: RequestBody,
        @Part uploadFile: MultipartBody.Part
    ): Observable<HttpBean<Works?>>

    /**
     * The result may be null at every level: the bean, the list and each entry.
     */
    @POST("/user/getDefaultWorkList")
    fun getDefaultWorkList(): Observable<HttpBean<MutableList<Works?>?>?>

    @GET("/user/getWorksById")
    fun getWorksById(@Query("id") id: Int): Observable<HttpBean<Works?>>

    @GET("/user/getWorksByUserId")
    fun getWorksByUserId(
            @Query("userId") userId: Int,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
    ): Observable<HttpBean<List<Works>>>

    /**
     * Uses the same path as getWorksByUserId but parses entries as WorksWithTag and accepts a null
     * userId, which Retrofit omits from the query. It differs from getWorksById(id) only by
     * parameter count.
     */
    @GET("/user/getWorksByUserId")
    fun getWorksById(
        @Query("userId") userId: Int?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ):Observable<HttpBean<List<WorksWithTag>>>

    /**
     * Without a leading slash, this path resolves against the base URL's path rather than the host
     * root. Paging here uses page and pageSize instead of offset and limit.
     */
    @GET("user/getWorkListByStoryTag")
    fun getWorkListByStoryTag(
        @Query("tagId") tagId: Int?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HttpBean<MutableList<WorksWithTag>?>>

    @GET("/user/getWorksByUserId")
    fun getWorksByIdFlowable(
        @Query("userId") userId: Int?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Flowable<HttpBean<MutableList<WorksWithTag>?>>

    @GET("/user/getWorksListByStoryId")
    fun getWorksListByStoryId(
        @Query("storyId") storyId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<HttpBean<MutableList<Works?>?>?>

    /**
     * The Flowable form of the call above; unlike the Observable version, its list entries are
     * declared non-null.
     */
    @GET("/user/getWorksListByStoryId")
    fun getWorksListByStoryIdFlowable(
        @Query("storyId") storyId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Flowable<HttpBean<MutableList<Works>?>>


    @GET("/user/isLikeWorks")
    fun isLikeWorks(@Query("worksId") worksId: Int): Observable<HttpBean<Boolean?>>

    @FormUrlEncoded
    @POST("/user/deleteWorks")
    fun deleteWorks(@Field("worksId") worksId: Int): Observable<HttpBean<Boolean?>>

    @GET("/user/getMostPopularByPage")
    fun getMostPopularByPage(
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int
    ): Observable<HttpBean<MutableList<Works?>?>>

    @GET("/user/getWorkListByUserNotBuy")
    fun getWorkListByUserNotBuy(@Query("userId") userId: Int): Observable<HttpBean<List<WorksWithTag>?>>

    /**
     * Like getWorkListByStoryTag, this path has no leading slash.
     */
    @GET("user/getAgreeWorksListByUserId")
    fun getAgreeWorksListByUserId(
        @Query("userId") userId: Int?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Flowable<HttpBean<List<WorksWithTag>?>>

    //分享工匠详情
    @GET("/user/getShareWorksById")
    fun getShareWorksById(@Query("id") id: Int): Observable<HttpBean<Works?>>

    //下载
    @FormUrlEncoded
    @POST("/user/works/download")
    fun download(@Field("workId") workId: Int): Observable<HttpBean<Boolean?>>

    //检测下载
    @GET("/user/works/checkDownloadStatus")
    fun checkDownloadStatus(@Query("workId") workId: Int): Observable<HttpBean<Boolean?>>

    //收听了作品
    @FormUrlEncoded
    @POST("/user/v4/listenWorks")
    fun listenWorks(@Field("worksId") worksId: Int): Observable<HttpBean<Boolean?>>

    /**
     * Returns only a URL string for the work. The form field here is worksId, while download and
     * checkDownloadStatus use workId.
     */
    @FormUrlEncoded
    @POST("/user/getWorkUrlByWorkId")
    fun getWorkUrlByWorkId(@Field("worksId") worksId: Int): Observable<HttpBean<String?>>

    //工匠作品打标签
    @FormUrlEncoded
    @POST("/user/addWorksTag")
    fun addWorksTag(@Field("worksId") worksId: Int, @Field("tagId") tagId: Int): Observable<HttpBean<Boolean?>>

}
