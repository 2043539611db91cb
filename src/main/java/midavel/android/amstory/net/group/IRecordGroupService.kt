/*
 * Declares the Retrofit endpoints for record groups, each returning an RxJava 1 Observable of
 * HttpBean. POST calls send form-encoded fields and GET calls send query parameters. A group is
 * created from a story script id plus a tripleList string. Later calls refer to it by its string
 * groupId, usually paired with a numeric roleId or userId.
 */
package midavel.android.amstory.net.group

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.group.bean.RecordGroupItem
import midavel.android.amstory.net.group.bean.RoleChoose
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface IRecordGroupService {

    /**
     * tripleList travels as one form field string, so its inner format must be prepared by the
     * caller.
     */
    @FormUrlEncoded
    @POST("/user/saveRecordGroup")
    fun saveRecordGroup(@Field("storyScriptId") storyScriptId: Int,
                        @Field("tripleList") tripleList: String): Observable<HttpBean<String>>

    @GET("/user/getRecordGroupInfoByGroupId")
    fun getRecordGroupInfoByGroupId(@Query("groupId") groupId: String): Observable<HttpBean<List<RoleChoose>>>

    @FormUrlEncoded
    @POST("/user/publishUserRecordAudioUrl")
    fun publishUserRecordAudioUrl(@Field("groupId") groupId: String,
                                  @Field("roleId") roleId: Int?,
                                  @Field("audioUrl") audioUrl: String,
                                  @Field("storyScriptId") storyScriptId: Int): Observable<HttpBean<Boolean>>

    /**
     * This call returns the same item list type as the partner query; only the path differs.
     */
    @GET("/user/getGroupRecordItemBySponsor")
    fun getGroupRecordItemBySponsor(@Query("userId") userId: Int): Observable<HttpBean<List<RecordGroupItem>>>

    @GET("/user/getGroupRecordItemByPartner")
    fun getGroupRecordItemByPartner(@Query("userId") userId: Int): Observable<HttpBean<List<RecordGroupItem>>>

    /**
     * The HttpBean wraps a single Int for the given group.
     */
    @GET("/user/getWorkIdByGroupId")
    fun getWorkIdByGroupId(@Query("groupId") groupId: String): Observable<HttpBean<Int>>

    /**
     * Deletion is a GET with groupId in the query string, not a form POST.
     */
    @GET("/user/deleteRecordGroupByGroupId")
    fun deleteRecordGroupByGroupId(@Query("groupId") groupId: String): Observable<HttpBean<Boolean>>

    @FormUrlEncoded
    @POST("/user/refuseRecordGroup")
    fun refuseRecordGroup(@Field("groupId") groupId: String, @Field("roleId") roleId: Int): Observable<HttpBean<Boolean>>

    @FormUrlEncoded
    @POST("/user/lockingRecordGroup")
    fun lockingRecordGroup(@Field("groupId") groupId: String, @Field("roleId") roleId: Int): Observable<HttpBean<Boolean>>

    @FormUrlEncoded
    @POST("/user/updateRecordUser")
    fun updateRecordUser(@Field("groupId") groupId: String, @Field("roleId") roleId: Int, @Field("userId") userId: Int): Observable<HttpBean<Boolean>>
}
