/*
 * Declares the Retrofit endpoints for discoveries; each method returns an RxJava Observable of an
 * HttpBean wrapping a list of Discover, which NetDiscoverHandler turns into callbacks or threaded
 * streams.
 */
package midavel.android.amstory.net.discover;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.discover.bean.Discover;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取最新发现
 * 请求方式：GET方式
 * URL：/user/discoveries
 * 请求参数：
 * excludeIdList：要排除的发现id的列表
 * offset：从第多少个开始查询
 * limit：最多查询多少个
 */
public interface IDiscoverService {

    /**
     * Retrofit turns the list into one excludeIdList query parameter per element, so two excluded
     * ids give two repeated parameters.
     */
    @GET("/user/discoveries")
    Observable<HttpBean<List<Discover>>> getDiscoveries(
            @Query("excludeIdList") List<Integer> excludeIdList,
            @Query("offset") int offset,
            @Query("limit") int limit);


    /**
     * 获取id对应的所有discovery
     * 请求方式：GET方式
     * URL：/user/discovery
     * 请求参数：
     * id
     */
    @GET("/user/discovery")
    Observable<HttpBean<List<Discover>>> getDiscovery(
            @Query("id") int id);
}
