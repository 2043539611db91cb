/*
 * Declares the Retrofit endpoints for app-level requests: feedback submission, the update check, a
 * badge list, uploading a push device token and the continuous-login prompt. Each method returns
 * an RxJava 1 Observable of HttpBean wrapping its payload. POST methods send their arguments as
 * url-encoded form fields, and GET methods send them as query parameters. NetAppHandler builds the
 * implementation from the authed Retrofit and adds response filtering on top.
 */
package midavel.android.amstory.net.app;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.app.bean.AppBean;
import midavel.android.amstory.net.app.bean.ContinuousLoginPrompt;
import midavel.android.amstory.net.badge.bean.Badge;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IAppService {

    @FormUrlEncoded
    @POST("/user/addOpinionFeedback")
    Observable<HttpBean<Boolean>> addOpinionFeedback(
            @Field("model") String model,//手机型号
            @Field("appVersion") String appVersion,//app版本号
            @Field("androidVersion") String androidVersion,//安卓版本号
            @Field("networkEnvironment") String networkEnvironment,//网络环境
            @Field("connection") String connection,//联系方式
            @Field("description") String description,//误差描述

            @Field("picUrls") String picUrls,//图片路径
            @Field("opinionType") String opinionType//意见反馈类型
    );

    /**
     * 检查更新
     */
    @GET("/user/getNewApp")
    Observable<HttpBean<AppBean>> getNewApp(@Query("id") int appType);

    @GET("/user/getBadgeListForTest")
    Observable<HttpBean<List<Badge>>> getBadgeListForTest();

    /**
     * 上传push deviceToken
     *
     * @param deviceToken deviceToken
     * @return result
     */
    @FormUrlEncoded
    @POST("/user/gleanDeviceToken")
    Observable<HttpBean<Boolean>> gleanDeviceToken(@Field("deviceToken") String deviceToken);

    @GET("/user/continuousLoginPrompt/selectPrompt")
    Observable<HttpBean<ContinuousLoginPrompt>> selectPrompt();
}
