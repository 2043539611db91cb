/*
 * Wraps the gold-coin Retrofit service in a lazily created singleton. Each method issues one
 * request and maps the HttpBean reply through a pre-check filter built with needAuth = true. Calls
 * that return Observable use NetPreCheckFilter, and calls that return Flowable use
 * NetPreCheckFilter2, matching the RxJava version each endpoint returns. No method here sets
 * schedulers.
 */
package midavel.android.amstory.net.gold

import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.data.GoldTask
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2

import io.reactivex.Flowable

import rx.Observable

/**
 * 金币相关网络请求调用类
 */
class NetGoldHandler private constructor() {

    /**
     * Built once per singleton from the authenticated Retrofit instance, so every call below goes
     * through that instance.
     */
    private val service: IGoldService = RetrofitFactory.createAuthedRetrofit().create(IGoldService::class.java)

    companion object {
        // Java callers can use NetGoldHandler.instance() or getInstance(). The JvmName keeps the
        // property getter from being named getInstance, which would clash with the explicit
        // function below.
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetGoldHandler by lazy { NetGoldHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * 获取用户金币余额
     */
    val userGoldBalance: Observable<HttpBean<Int>>
        get() = service.getUserGoldBalance().map(NetPreCheckFilter(needAuth = true) )

    /**
     * 根据类型获取需要的金币个数
     * @param type 类型
     * @param relativeId 关联主键id
     */
    fun getPrice(type:GoldBillItemType, relativeId:Int): Observable<HttpBean<Int>> {
        return service.getPrice(type, relativeId).map(NetPreCheckFilter(needAuth = true) )
    }

    /**
     * 消费或者增加金币
     * @param price 价格
     * @param type 类型 枚举类型
     * @param relativeId 业务相关id
     */
    fun consume(price: Int?, type: GoldBillItemType, relativeId: Int?, storyId: Int = 0): Observable<HttpBean<Boolean>> {
        // Retrofit drops null query values, so consume(null, type, 5) sends only type,
        // relativeId=5 and the default storyId=0.
        return service.consume(price, type, relativeId, storyId).map(NetPreCheckFilter(needAuth = true))
    }

    /**
     * 获取金币交易账单列表, 分页
     */
    fun getBillByPage(page: Int, pageSize: Int): Observable<HttpBean<List<GoldBill>>> {
        // page and pageSize are passed straight through as query parameters, with no bounds
        // checked here.
        return service.getBillByPage(page, pageSize).map(NetPreCheckFilter(needAuth = true) )
    }

    /**
     * 故事上传付费
     * @param workIdList 故事列表
     * @param totalPrice 总花费
     * @return Boolean 是否成功
     */
    fun workListConsume(workIdList: List<Int>, totalPrice:Int): Observable<HttpBean<Boolean>> {
        // Retrofit repeats a list query parameter once per element, so [3, 7] is sent as
        // workIdList=3&workIdList=7 together with totalPrice.
        return service.workListConsume(workIdList, totalPrice).map(NetPreCheckFilter(needAuth = true) )
    }

    /**
     * 快速领金币
     */
    fun quickReward(): Observable<HttpBean<Boolean>> {
        return service.quickReward().map(NetPreCheckFilter(needAuth = true) )
    }

    /**
     * 领取福利
     */
    fun receiveReward(billId: Int): Observable<HttpBean<Boolean>> {
        return service.receiveReward(billId).map(NetPreCheckFilter(needAuth = true) )
    }

    /**
     * 获取金币任务
     */
    fun getTodoGoldTasks(): Observable<HttpBean<List<GoldTask>>> {
        return service.getTodoGoldTasks().map(NetPreCheckFilter(needAuth = true) )
    }

    /**
     * 购买实体商品
     * @param goodsId 商品ID
     * @param cnName 收货人名字
     * @param phoneNumber 钱包电话号码
     * @param address 收件地址
     * @return Boolean 是否成功
     */
    fun buyRealBusinessWithGold(goodsId:Int, cnName:String, phoneNumber:String, address:String): Flowable<HttpBean<Boolean>> {
        // With needAuth true, an UNAUTHORIZED status posts a LogoutEvent and VERSION_ERROR shows
        // errorMes as a toast. The bean passes through unchanged in both cases.
        return service.buyRealBusinessWithGold(goodsId, cnName, phoneNumber, address).map(NetPreCheckFilter2(needAuth = true) )
    }

    /**
     * 打赏用户
     * @param beRewardUserId 被打赏者Id
     * @param totalPrice 被打赏金额
     * @return Boolean 是否成功
     */
    fun userRewardUser(beRewardUserId:Int, totalPrice:Int): Flowable<HttpBean<Boolean>> {
        return service.userRewardUser(beRewardUserId, totalPrice).map(NetPreCheckFilter2(needAuth = true) )
    }

    /**
     * 金币兑换为现金
     * @param totalPrice 兑换金币数
     * @return Boolean 是否成功
     */
    fun goldConvertCash(totalPrice:Int): Flowable<HttpBean<Boolean>> {
        return service.goldConvertCash(totalPrice).map(NetPreCheckFilter2(needAuth = true) )
    }

    /**
     * 获取用于现金账户
     */
    val userCashAccount: Flowable<HttpBean<UserCashAccount>>
        get() = service.getUserCashAccount().map(NetPreCheckFilter2(needAuth = true) )

}
