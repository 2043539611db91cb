/*
 * Retrofit interface for a user's playlists: paging the lists and the works in each one, creating,
 * renaming and deleting lists, and adding or removing works. Several endpoints are declared twice
 * on the same path, once returning an rx.Observable and once an io.reactivex.Flowable, so the
 * Retrofit instance that builds this interface needs call adapters for both. Every response is
 * wrapped in a nullable HttpBean. Methods marked @FormUrlEncoded send their @Field values in the
 * request body, and the others send everything in the query string.
 */
package midavel.android.amstory.net.playlist

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.bean.PlaylistDetail
import midavel.android.amstory.net.playlist.bean.PlayList
import midavel.android.amstory.net.work.bean.Works

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import rx.Observable

interface IPlayListService {
    @GET("/user/playList/getPlayListsByPage")
    fun getPlayListsByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<HttpBean<List<PlayList>>?>

    /**
     * Same path and parameters as getPlayListsByPage; only the reactive return type differs.
     */
    @GET("/user/playList/getPlayListsByPage")
    fun getPlayListsByPageFlowable(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<PlayList>>?>

    @FormUrlEncoded
    @POST("/user/playList/removePlayList")
    fun removePlayList(@Field("playListId") playListId: Int): Observable<HttpBean<Boolean>?>

    @GET("/user/playList/getWorksListByPlayListIdByPage")
    fun getWorksListByPlayListIdByPage(@Query("playListId") playListId: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<HttpBean<List<Works>>?>

    /**
     * Unlike the Observable variant above, this one also sends orderType, so the two can return
     * different orderings for the same page.
     */
    @GET("/user/playList/getWorksListByPlayListIdByPage")
    fun getWorksListByPlayListIdByPageFlowable(@Query("playListId") playListId: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("orderType") orderType: Int): Flowable<HttpBean<List<Works>>?>

    @FormUrlEncoded
    @POST("/user/playList/removeWorksFromPlayList")
    fun removeWorksFromPlayList(@Field("playListId") playListId: Int, @Field("worksId") worksId: Int): Observable<HttpBean<Boolean>?>

    @FormUrlEncoded
    @POST("/user/playList/removeWorksFromPlayList")
    fun removeWorksFromPlayListFlowable(@Field("playListId") playListId: Int, @Field("worksId") worksId: Int): Flowable<HttpBean<Boolean>?>

    /**
     * Both values travel in the query string of the PUT, so Retrofit URL-encodes the new name
     * instead of putting it in a body.
     */
    @PUT("/user/playList/updatePlayList")
    fun updatePlayList(@Query("name") name: String, @Query("playListId") playListId: Int): Observable<HttpBean<Boolean>?>

    @POST("/user/playList/addWorksToPlayList")
    fun addWorksToPlayList(@Query("playListId") playListId: Int, @Query("worksId") worksId: Int): Observable<HttpBean<Boolean>?>

    @FormUrlEncoded
    @POST("/user/playList/getUserWorksToPlayList")
    fun getUserWorksToPlayList(@Field("playListId") playListId: Int,
                               @Field("userId")
                               userId: Int,
                               @Field("workIdList")
                               idList: List<Int>): Observable<HttpBean<Boolean>?>

    @POST("/user/playList/newPlayList")
    fun newPlayList(@Query("name") name: String): Observable<HttpBean<PlayList>?>

    @POST("/user/playList/newPlayList")
    fun newPlayListFlowable(@Query("name") name: String): Flowable<HttpBean<PlayList>?>


    /**
     * This sits under /user rather than /user/playList and exists only as a Flowable, returning a
     * PlaylistDetail for listId with the given orderType.
     */
    @GET("/user/getBookListDetail")
    fun getBookListDetail(@Query("listId") listId: Int, @Query("orderType") orderType: Int): Flowable<HttpBean<PlaylistDetail>?>


}
