package midavel.android.amstory.net.user

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo
import midavel.android.amstory.net.follow.bean.UserBaseVo
import midavel.android.amstory.net.user.bean.LoginResponseVo
import midavel.android.amstory.net.user.bean.User

import io.reactivex.Flowable

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface IUserService {

    /**
     * 游客模式登录
     * @param deviceId 设备唯一ID
     */
    @FormUrlEncoded @POST("/user/guestLogin")
    fun guestLogin(@Field("deviceId") deviceId: String): Observable<HttpBean<LoginResponseVo>>

    /**
     * 验证手机号登录，无需注册，如果没有数据，默认注册
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @param deviceToken 设备唯一ID
     */
    @FormUrlEncoded @POST("/user/loginByShortMessage")
    fun loginByShortMessage(@Field("mobile") mobile: String,
                            @Field("deviceToken") deviceToken: String,
                            @Field("verifyCode") verifyCode: String
    ): Observable<HttpBean<LoginResponseVo>>
    /**
     * 验证手机号登录，无需注册，如果没有数据，默认注册
     * 接口-----version 3.0
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @param deviceToken 设备唯一ID
     */
    @FormUrlEncoded @POST("/user/v3/loginByShortMessage")
    fun loginByShortMessageV3(@Field("mobile") mobile: String,
                              @Field("deviceToken") deviceToken: String,
                              @Field("verifyCode") verifyCode: String
    ): Observable<HttpBean<LoginResponseVo>>
    /**
     * 微信登录，未绑定返回未绑定标识
     * 接口-----version 3.0
     * @param code 用户授权pin
     * @param deviceToken 设备唯一ID
     */
    @FormUrlEncoded @POST("/user/v3/loginByWeChat")
    fun loginByWeChat(@Field("code") code: String?,
                      @Field("deviceToken") deviceToken: String
    ): Observable<HttpBean<LoginResponseVo>>

    /**
     * 刷新token
     */
    @FormUrlEncoded @POST("/user/refreshToken")
    fun refreshToken(@Field("accessToken") accessToken: String?): Observable<HttpBean<Boolean>>

    /**
     * 完善用户信息
     * @param sex 用户性别 M男 F女
     * @param birthday 用户生日
     * @param city 用户所在城市
     * @param signature 用户个人签名
     */
    @FormUrlEncoded @POST("/user/perfectUserInformation")
    fun perfectUserInformation(@Field("sex") sex: String, @Field("birthday") birthday: String,
                               @Field("city") city: String, @Field("signature") signature: String
    ): Observable<HttpBean<Boolean>>

    /**
     * 获取当前在线人数
     */
    @GET("/user/getCurrentCount")
    fun getCurrentCount(): Observable<HttpBean<Int>>

    /**
     * 获取历史最高在线人数
     */
    @GET("/user/getHistoryMaxCount")
    fun getHistoryMaxCount(): Observable<HttpBean<Int>>

    /**
     * 获取勾选到听过清单列表总人数
     */
    @GET("/user/getListenCount")
    fun getListenCount(): Observable<HttpBean<Int>>

    /**
     * 获取总录制时长
     */
    @GET("/user/getTotalRecordTime")
    fun getTotalRecordTime(): Observable<HttpBean<String>>

    /**
     * 查询当前用户的基础信息接口
     */
    @POST("/user/getUserSelfInfo")
    fun getUserSelfInfo(): Observable<HttpBean<User>>
    /**
     * 查询当前用户的基础信息接口  call回调
     */
    @POST("/user/getUserSelfInfo")
    fun getUserSelfInfoByCall(): Call<HttpBean<User>>
    /**
     * 用户信息更新接口
     * @param nickname 用户昵称
     * @param headImgUrl 用户头像地址
     * @param sex 用户性别
     * @param company 所属公司
     * @param signature 用户个性签名
     * @param birthday 用户生日
     * @param city 用户所在城市
     */
    @FormUrlEncoded
    @POST("/user/updateUserSelfInfo")
    fun updateUserSelfInfo(@Field("nickname") nickname: String?,
                           @Field("headImgUrl") headImgUrl: String?,
                           @Field("sex") sex: String, @Field("company") company: String?,
                           @Field("signature") signature: String,
                           @Field("birthday") birthday: String?,
                           @Field("city") city: String?
    ): Observable<HttpBean<Boolean>>

    /**
     * 验证码验证
     * @param mobile 手机号码
     * @param verifyCode 验证码
     */
    @FormUrlEncoded @POST("/user/confirmVerifyCodeWithBindMobile")
    fun confirmVerifyCodeWithBindMobile(@Field("mobile") mobile: String,
                                        @Field("verifyCode") verifyCode: String
    ): Observable<HttpBean<Boolean>>

    /**
     * 填写邀请码
     * @param invitationCode 邀请码
     */
    @FormUrlEncoded @POST("/user/fillInInvitationCode")
    fun fillInInvitationCode(@Field("invitationCode") invitationCode: String): Observable<HttpBean<Boolean>>

    /**
     * 填写昵称和头像
     * @param nickname 昵称
     * @param headImgUrl 头像地址
     */
    @FormUrlEncoded @POST("/user/fillUserSelfInfo")
    fun fillUserSelfInfo(@Field("nickname") nickname: String,
                         @Field("headImgUrl") headImgUrl: String?
    ): Observable<HttpBean<LoginResponseVo>>

    /**
     * 是否是老用户
     */
    @GET("/user/isOldUser")
    fun isOldUser(): Observable<HttpBean<Boolean>>

    /**
     * 根据用户id查看用户基本信息
     * @param userId 用户ID
     */
    @GET("/user/getUserBaseInfo")
    fun getUserBaseInfo(@Query("userId") userId: Int): Observable<HttpBean<User>>


    /**
     * 获取有趣的人列表
     */
    @GET("/user/getInterestingUsers")
    fun getInterestingUsers(): Flowable<HttpBean<List<UserBaseVo>>>


    /**
     * 查询当前用户的基础信息接口 flowable
     */
    @POST("/user/getUserSelfInfo")
    fun getUserSelfInfoFlowable(): Flowable<HttpBean<User>>

    /**
     * 根据用户id查看用户基本信息
     * @param userId 用户ID
     */
    @GET("/user/getUserBaseInfo")
    fun getUserBaseInfoFlowable(@Query("userId") userId: Int): Flowable<HttpBean<User>>

    /**
     * 获取达人列表
     * @param page 目标页码
     * @param pageSize 每页数量
     */
    @GET("/user/getPopularUserListByPage")
    fun getPopularUserListByPage(@Query("page") page: Int,
                                 @Query("pageSize") pageSize: Int
    ): Observable<HttpBean<List<UserBaseFollowBabyVo>>>
    /**
     * 获取达人列表 flowable
     * @param page 目标页码
     * @param pageSize 每页数量
     * @param area 所在区域
     */
    @GET("/user/getPopularUserListByPage")
    fun getPopularUserListByPageFlowable(@Query("page") page: Int,
                                         @Query("pageSize") pageSize: Int,
                                         @Query("area") area: Int
    ): Flowable<HttpBean<List<UserBaseFollowBabyVo>>>

    /**
     * 获取验证码 并注册
     * @param mobile 手机号
     * @param timeNoncr 获取易盾时间截
     * @param externToken 易盾external_token
     * @param sign 签名信息
     */
    @POST("/user/getVerifyCodeByMobile") @FormUrlEncoded
    fun getVerifyCodeByMobileV4(@Field("mobile") mobile: String,
                                @Field("time_noncr") timeNoncr: String,
                                @Field("extern_token") externToken: String,
                                @Field("sign") sign : String): Flowable<HttpBean<User>>

    /**
     * 获取验证码 并注册
     * @param mobile 手机号
     */
    @POST("/user/getVerifyCodeByMobile") @FormUrlEncoded
    fun getVerifyCodeByMobile(@Field("mobile") mobile: String): Observable<HttpBean<User>>

    /**
     * 获取验证码 并绑定微信
     * @param mobile 手机号
     * @param timeNoncr 获取易盾时间截
     * @param externToken 易盾external_token
     * @param sign 签名信息
     */
    @POST("/user/getVerifyCodeByMobileWithBindWeChat") @FormUrlEncoded
    fun getVerifyCodeByMobileWithBindWeChatV4(@Field("mobile") mobile: String,
                                @Field("time_noncr") timeNoncr: String,
                                @Field("extern_token") externToken: String,
                                @Field("sign") sign : String): Flowable<HttpBean<Boolean>>

    /**
     * 获取验证码 并绑定微信
     * @param mobile 手机号
     */
    @POST("/user/getVerifyCodeByMobileWithBindWeChat") @FormUrlEncoded
    fun getVerifyCodeByMobileWithBindWeChat(@Field("mobile") mobile: String): Observable<HttpBean<Boolean>>

    /**
     * 检查名称是否重复
     * @param nickname 名称
     *
     * 返回重复的列表
     */
    @FormUrlEncoded
    @POST("/user/checkUniqueNickname")
    fun checkUniqueNickname(@Field("nickname")nickname:String): Observable<HttpBean<List<String>>>
}
