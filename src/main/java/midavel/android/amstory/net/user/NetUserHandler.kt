/*
 * Wraps the user endpoints of an authenticated Retrofit service behind one lazily created
 * singleton. Each method asks IUserService for a request and passes the response through a
 * pre-check filter. Some methods then apply NetFilter to unwrap the HttpBean to its bare payload;
 * the rest return the bean, so the caller reads status and obj itself. Returned streams are cold,
 * so nothing is sent until the caller subscribes. Methods taking a BaseCallback subscribe at once
 * on the io scheduler, deliver status and obj on the Android main thread, and route errors to
 * ErrorAction. Observable results use RxJava 1, and Flowable results use RxJava 2 with
 * NetPreCheckFilter2.
 */
package midavel.android.amstory.net.user

import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.ErrorAction
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo
import midavel.android.amstory.net.follow.bean.UserBaseVo
import midavel.android.amstory.net.user.bean.LoginResponseVo
import midavel.android.amstory.net.user.bean.User

import io.reactivex.Flowable

import kotlin.jvm.JvmStatic

import retrofit2.Call

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class NetUserHandler private constructor() {

    companion object {
        /**
         * @JvmStatic 用于指定java调用静态方法
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetUserHandler by lazy { NetUserHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Created once, when the singleton is first built, so every request here goes through the one
     * client from createAuthedRetrofit.
     */
    private val userService: IUserService = RetrofitFactory.createAuthedRetrofit().create(IUserService::class.java)

    /**
     * 获取听故事服务器记录
     */
    // The pre-check filter keeps the HttpBean, and NetFilter then unwraps it to the bare
    // value. That is why the type is Observable<Int> rather than Observable<HttpBean<Int>>.
    val listenCount: Observable<Int>
        get() = userService.getListenCount().map(NetPreCheckFilter<Int>(false))
                .map(NetFilter())

    /**
     * 获取总记录时长
     */
    fun getTotalRecordTime(): Observable<String> {
        // As with the properties here, each call builds a new chain. No schedulers are set, so the
        // caller decides where the request and the filters run.
        return userService.getTotalRecordTime().map(NetPreCheckFilter<String>(false))
                .map(NetFilter())
    }

    /**
     * 获取听故事最大值记录
     */
    val historyMaxCount: Observable<Int>
        get() = userService.getHistoryMaxCount().map(NetPreCheckFilter<Int>(false))
                .map(NetFilter())

    /**
     * 判断是否是老用户
     */
    fun isOldUser(): Observable<HttpBean<Boolean>> {
        // Only the pre-check filter is applied, so the caller gets the whole bean and must check
        // status before trusting obj.
        return userService.isOldUser().map(NetPreCheckFilter(true))
    }

    /**
     * 获取用户基本信息
     */
    fun getUserBaseInfo(userId: Int, baseCallback: BaseCallback<User>): Subscription {
        // map comes after observeOn, so the pre-check filter runs on the main thread.
        // loginByWeChat maps before the scheduler calls instead, so its filter runs on an io
        // thread. A failure in the request or the filter goes to ErrorAction, not to result.
        return userService.getUserBaseInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NetPreCheckFilter(true))
                .subscribe(Action1 { userHttpBean -> baseCallback.result(userHttpBean.status, userHttpBean.obj) },
                        ErrorAction(baseCallback))
    }

    fun getUserBaseInfoFlowable(userId: Int): io.reactivex.Flowable<HttpBean<User>> {
        // Flowable is RxJava 2, so this maps through NetPreCheckFilter2 rather than the RxJava 1
        // filter. Schedulers are left to the caller.
        return userService.getUserBaseInfoFlowable(userId).map(NetPreCheckFilter2(true))
    }

    /**
     * 获取用户自己信息
     */
    fun getUserSelfInfo(baseCallback: BaseCallback<User>): Subscription {
        return userService.getUserSelfInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NetPreCheckFilter(true))
                .subscribe(Action1 { userHttpBean -> baseCallback.result(userHttpBean.status, userHttpBean.obj) },
                        ErrorAction(baseCallback))
    }

    /**
     * Makes the same request as getUserSelfInfo, but returns it unsubscribed and with no
     * schedulers.
     */
    val userSelfInfo: Observable<HttpBean<User>>
        get() = userService.getUserSelfInfo().map(NetPreCheckFilter(true))

    val userSelfInfoFlowable: io.reactivex.Flowable<HttpBean<User>>
        get() = userService.getUserSelfInfoFlowable().map(NetPreCheckFilter2(true))

    fun getUserSelfInfoByCall(): Call<HttpBean<User>> {
        // Returns the raw Retrofit Call with no filter at all. The caller must execute or enqueue
        // it, and a Retrofit Call can run only once.
        return userService.getUserSelfInfoByCall()
    }

    /**
     * 使用微信登录
     */
    fun loginByWeChat(code: String?, deviceToken: String, baseCallback: BaseCallback<LoginResponseVo>): Subscription {
        // The filter gets three arguments here, as in the other login and token calls. It is
        // applied before subscribeOn, so it runs on the io thread together with the request.
        return userService.loginByWeChat(code, deviceToken)
                .map(NetPreCheckFilter<LoginResponseVo>(false, true, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { responseHttpBean -> baseCallback.result(responseHttpBean.status, responseHttpBean.obj) },
                        ErrorAction(baseCallback))
    }

    /**
     * 修改用户信息
     */
    fun updateUserSelfInfo(nickname: String?,
                           headImgUrl: String?,
                           sex: String,
                           company: String?,
                           signature: String,
                           birthday: String?,
                           city: String?): Observable<HttpBean<Boolean>> {
        return userService.updateUserSelfInfo(nickname, headImgUrl, sex, company, signature, birthday, city)
                .map(NetPreCheckFilter(false))
    }

    /**
     * 刷新token
     */
    fun refreshToken(token: String?): Observable<Boolean> {
        // NetFilter strips the bean, so subscribers receive the bare Boolean from the response,
        // and never the status.
        return userService.refreshToken(token)
                .map(NetPreCheckFilter<Boolean>(false, true, true))
                .map(NetFilter())
    }

    /**
     * 获取手机验证码
     */
    fun getVerifyCodeByMobile(mobile: String): Observable<User> {
        // Unlike the V4 variant, this unwraps to the bare User and takes only the mobile number.
        return userService.getVerifyCodeByMobile(mobile)
                .map(NetPreCheckFilter<User>(false))
                .map(NetFilter())
    }

    fun getVerifyCodeByMobileV4(mobile: String, timeNoncr: String, externToken: String, sign: String): io.reactivex.Flowable<HttpBean<User>> {
        // mobile, timeNoncr, externToken and sign are passed to the service unchanged; this
        // handler neither computes nor checks them.
        return userService.getVerifyCodeByMobileV4(mobile, timeNoncr, externToken, sign).map(NetPreCheckFilter2(false))
    }

    /**
     * 游客模式登录
     */
    fun guestLogin(deviceId: String, baseCallback: BaseCallback<LoginResponseVo>): Subscription {
        // map follows observeOn, so the three-argument filter runs on the main thread before the
        // callback receives status and obj.
        return userService.guestLogin(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NetPreCheckFilter<LoginResponseVo>(false, true, true))
                .subscribe(Action1 { responseVo -> baseCallback.result(responseVo.status, responseVo.obj) },
                        ErrorAction(baseCallback))
    }

    /**
     * 使用短信登录
     */
    fun loginByShortMessage(mobile: String, deviceToken: String, verifyCode: String): Observable<LoginResponseVo> {
        // Emits the bare LoginResponseVo after NetFilter. loginByShortMessageV3 instead calls a
        // different endpoint and hands status and obj to a callback.
        return userService.loginByShortMessage(mobile, deviceToken, verifyCode)
                .map(NetPreCheckFilter<LoginResponseVo>(false))
                .map(NetFilter())
    }

    fun loginByShortMessageV3(mobile: String, deviceToken: String, verifyCode: String, baseCallback: BaseCallback<LoginResponseVo>): Subscription {
        return userService.loginByShortMessageV3(mobile, deviceToken, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NetPreCheckFilter<LoginResponseVo>(false, true, true))
                .subscribe(Action1 { responseVo -> baseCallback.result(responseVo.status, responseVo.obj) },
                        ErrorAction(baseCallback))
    }

    fun getPopularUserListByPage(page: Int, pageSize: Int): Observable<HttpBean<List<UserBaseFollowBabyVo>>> {
        // page and pageSize go straight to the service with no range check here.
        return userService.getPopularUserListByPage(page, pageSize).map(NetPreCheckFilter(true))
    }

    fun getPopularUserListByPageFlowable(page: Int, pageSize: Int, area: Int): io.reactivex.Flowable<HttpBean<List<UserBaseFollowBabyVo>>> {
        // area is forwarded as is. The Flowable form differs from the Observable form only by this
        // extra argument and the RxJava 2 filter.
        return userService.getPopularUserListByPageFlowable(page, pageSize, area).map(NetPreCheckFilter2(true))
    }

    fun fillUserSelfInfo(nickname: String, headImgUrl: String?): Observable<HttpBean<LoginResponseVo>> {
        // Uses the filter's default arguments, while most neighbouring calls pass them explicitly.
        return userService.fillUserSelfInfo(nickname, headImgUrl).map(NetPreCheckFilter())
    }

    fun perfectUserInformation(sex: String, birthday: String, city: String, signature: String): Observable<HttpBean<Boolean>> {
        // Also relies on the filter defaults. The bean is returned, so the caller reads the
        // Boolean from obj.
        return userService.perfectUserInformation(sex, birthday, city, signature).map(NetPreCheckFilter())
    }


    /**
     * 获取手机验证码（用于绑定微信）
     */
    fun getVerifyCodeByMobileWithBindWeChat(mobile: String): Observable<HttpBean<Boolean>> {
        return userService.getVerifyCodeByMobileWithBindWeChat(mobile)
                .map(NetPreCheckFilter(true))

    }

    fun getVerifyCodeByMobileWithBindWeChatV4(mobile: String, timeNoncr: String, externToken: String, sign: String): io.reactivex.Flowable<HttpBean<Boolean>> {
        // As with the other V4 request, the signing values pass through untouched, and the bean is
        // returned without unwrapping.
        return userService.getVerifyCodeByMobileWithBindWeChatV4(mobile, timeNoncr, externToken, sign).map(NetPreCheckFilter2(true))
    }

    fun confirmVerifyCodeWithBindMobile(mobile: String, verifyCode: String): Observable<HttpBean<Boolean>> {
        // mobile and verifyCode are sent together in one request. No local format or length check
        // is made.
        return userService.confirmVerifyCodeWithBindMobile(mobile, verifyCode)
                .map(NetPreCheckFilter(true))
    }


    /**
     * 检测用户名的唯一性
     */
    fun checkUniqueNickname(nickname: String): Observable<HttpBean<List<String>>> {
        // The bean is returned whole, so callers read both the status and the list of strings from
        // it.
        return userService.checkUniqueNickname(nickname).map(NetPreCheckFilter(true))
    }

    /**
     * 填写邀请码
     */
    fun fillInInvitationCode(invitationCode: String): Observable<HttpBean<Boolean>> {
        // invitationCode is forwarded as given, and success is reported through the returned
        // bean's status and Boolean.
        return userService.fillInInvitationCode(invitationCode)
                .map(NetPreCheckFilter(true))
    }

    /**
     * 获取有趣的用户列表
     */
    val interestingUsers: Flowable<HttpBean<List<UserBaseVo>>>
        get() = userService.getInterestingUsers().map(NetPreCheckFilter2<List<UserBaseVo>>())

}
