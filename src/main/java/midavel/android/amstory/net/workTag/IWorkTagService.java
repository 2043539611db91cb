/*
 * Retrofit interface that declares the HTTP calls for work tags. They delete and add user-defined
 * tags, fetch one tag by id, fetch the recommended and custom tag list, and page through works by
 * tag. Each reply is parsed into an HttpBean wrapping the payload. Two calls have both an RxJava 1
 * Observable form and an RxJava 2 Flowable form on the same path, so the Retrofit instance that
 * creates this interface needs call adapters for both types.
 */
package midavel.android.amstory.net.workTag;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.workTag.bean.WorkTag;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IWorkTagService {
    /**
     * 用户自定义标签 -- 删除用户自定义标签
     *
     * @return
     */
    @DELETE("/user/workTag/deleteWorkTagUserDefined")
    Observable<HttpBean<Boolean>> deleteWorkTagUserDefined();

    /**
     * 用户自定义标签 -- 添加用户自定义标签
     *
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/user/workTag/insertWorkTagUserDefined")
    Observable<HttpBean<WorkTag>> insertWorkTagUserDefined(@Field("content") String content);

    /**
     * 用户自定义标签 -- 添加用户自定义标签 flowable
     *
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/user/workTag/insertWorkTagUserDefined")
    Flowable<HttpBean<WorkTag>> insertWorkTagUserDefinedFlowable(@Field("content") String content);

    /**
     * 用户自定义标签 -- 根据id查询标签
     *
     * @param id
     * @return
     */
    @GET("/user/workTag/selectById")
    Observable<HttpBean<WorkTag>> selectById(@Query("id") int id);

    /**
     * 用户自定义标签 -- 查询推荐标签及用户自定义标签
     *
     * @return
     */
    @GET("/user/workTag/selectTagsRecommendedAndCustomized")
    Observable<HttpBean<List<WorkTag>>> selectTagsRecommendedAndCustomized();

    /**
     * 用户自定义标签 -- 查询推荐标签及用户自定义标签 flowable
     *
     * @return
     */
    @GET("/user/workTag/selectTagsRecommendedAndCustomized")
    Flowable<HttpBean<List<WorkTag>>> selectTagsRecommendedAndCustomizedFlowable();

    /**
     * 作品标签 -- 通过已选标签查询作品信息
     *
     * @param tagId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/user/workTag/getWorkListByWorkTag")
    Observable<HttpBean<List<Works>>> getWorkListByWorkTag(@Query("tagId") int tagId,
                                                           @Query("page") int page,
                                                           @Query("pageSize") int pageSize);
}
