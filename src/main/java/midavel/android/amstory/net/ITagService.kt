/*
 * Retrofit GET endpoints for tags: collecting a tag, paging hot tags, paging the works under a
 * tag, and fetching one tag's details. Every parameter goes as a query string, and each call
 * yields a Flowable of HttpBean.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.net.work.bean.Works
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The status argument of collectTag and the orderType argument of getTagWork go out as plain
 * integers; this interface neither checks nor interprets their values.
 */
interface ITagService {
    /**
     * 收藏标签
     */
    @GET("/user/collect_tag")
    fun collectTag(
        @Query("tagId") tagId: Int,
        @Query("status") status: Int
    ): Flowable<HttpBean<Boolean>>

    /**
     * 获取热门标签
     */
    @GET("/user/getHotWorkTagyPage")
    fun getHotWorkTagByPage(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpBean<List<TagRelation>>>

    /**
     * 通过标签获取作品列表
     */
    @GET("/user/getTagWork")
    fun getTagWork(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("tagId") tagId: Int,
        @Query("orderType") orderType: Int
    ): Flowable<HttpBean<List<Works>>>

    /**
     * 获取标签详情
     */
    @GET("/user/tag_detail")
    fun tagDetail(@Query("tagId") tagId: Int): Flowable<HttpBean<TagRelation>>
}
