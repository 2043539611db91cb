package midavel.android.amstory.net.gold

import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.data.GoldTask
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.net.HttpBean

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * 金币相关
 */
interface IGoldService {

    /**
     * 获取金币交易账单列表, 分页
     */
    @GET("/user/userGoldBill/getBillByPage")
    fun getBillByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<HttpBean<List<GoldBill>>>


    /**
     * 获取金币任务
     */
    @GET("/user/goldTask/getTodoGoldTasks")
    fun getTodoGoldTasks(): Observable<HttpBean<List<GoldTask>>>


    /**
     * 领取福利
     */
    @GET("/user/userGoldBill/receiveReward")
    fun receiveReward(@Query("billId") billId: Int): Observable<HttpBean<Boolean>>


    /**
     * 快速领金币
     */
    @GET("/user/userGoldBill/quickReward")
    fun quickReward(): Observable<HttpBean<Boolean>>


    /**
     * 消费或者增加金币
     * @param price 金额
     * @param type 类型
     */
    @POST("/user/userGoldConsume/consume")
    fun consume(@Query("price") price : Int?, @Query("type") type: GoldBillItemType, @Query("relativeId") relativeId: Int?, @Query("storyId") storyId : Int): Observable<HttpBean<Boolean>>


    /**
     * 购买实体商品
     * @param goodsId 商品ID
     * @param cnName 收货人名字
     * @param phoneNumber 钱包电话号码
     * @param address 收件地址
     * @return Boolean 是否成功
     */
    @FormUrlEncoded
    @POST("/user/userGoldConsume/buyRealBusinessWithGold")
    fun buyRealBusinessWithGold(@Field("goodsId") goodsId:Int, @Field("cnName")  cnName:String, @Field("phoneNumber")  phoneNumber:String, @Field("address") address:String): Flowable<HttpBean<Boolean>>

    /**
     * 打赏用户
     * @param beRewardUserId 被打赏者Id
     * @param totalPrice 被打赏金额
     * @return Boolean 是否成功
     */
    @FormUrlEncoded
    @POST("/user/userGoldConsume/userRewardUser")
    fun userRewardUser(@Field("beRewardUserId") beRewardUserId:Int, @Field("totalPrice") totalPrice:Int): Flowable<HttpBean<Boolean>>

    /**
     * 金币兑换为现金
     * @param totalPrice 兑换金币数
     * @return Boolean 是否成功
     */
    @FormUrlEncoded
    @POST("/user/userGoldConsume/goldConvertCash")
    fun goldConvertCash(@Field("totalPrice") totalPrice:Int): Flowable<HttpBean<Boolean>>

    /**
     * 获取用于现金账户
     */
    @GET("/user/userCashAccount/getUserCashAccount")
    fun getUserCashAccount(): Flowable<HttpBean<UserCashAccount>>

    /**
     * 获取用户金币余额
     */
    @GET("/user/userGoldConsume/getUserGoldBalance")
    fun getUserGoldBalance(): Observable<HttpBean<Int>>

    /**
     * 根据类型获取需要的金币个数
     */
    @GET("/user/goldRewardRule/getPrice")
    fun getPrice(@Query("type") type: GoldBillItemType, @Query("relativeId") relativeId: Int): Observable<HttpBean<Int>>

    /**
     * 故事上传付费
     * @param workIdList 故事列表
     * @param totalPrice 总花费
     * @return Boolean 是否成功
     */
    @POST("/user/userGoldConsume/workListConsume")
    fun workListConsume(@Query("workIdList") workIdList: List<Int>, @Query("totalPrice") totalPrice:Int): Observable<HttpBean<Boolean>>


}
