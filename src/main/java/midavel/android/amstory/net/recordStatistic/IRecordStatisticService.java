package midavel.android.amstory.net.recordStatistic;

import midavel.android.amstory.net.HttpBean;

import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 *     desc   : 记录统计相关网络请求接口
 * </pre>
 */
public interface IRecordStatisticService {

    /**
     * 用户如果连续签到, 调用接口新增一条记录
     */
    @POST("/user/newRecord")
    Observable<HttpBean<String>> newRecord();


    /**
     * 获取连续签到的天数
     */
    @GET("/user/getCurrentCount")
    Observable<HttpBean<Integer>> getCurrentCount();


    /**
     * 获取最大连续签到天数
     */
    @GET("/user/getHistoryMaxCount")
    Observable<HttpBean<Integer>> getHistoryMaxCount();
}
