/*
 * Wraps IGoodsService in a lazily created singleton whose service comes from
 * RetrofitFactory.createAuthedRetrofit(). Each response passes through a pre-check mapper built
 * with true: NetPreCheckFilter for the RxJava 1 stream and NetPreCheckFilter2 for the RxJava 2
 * stream.
 */
package midavel.android.amstory.net.goods

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.goods.bean.Goods
import io.reactivex.Flowable
import rx.Observable

class NetGoodsHandler private constructor() {

    /**
     * Created once with the handler, so the Retrofit service is built on first access to instance.
     */
    private val service: IGoodsService = RetrofitFactory.createAuthedRetrofit().create(IGoodsService::class.java)

    fun getVipGoodsList(): Observable<HttpBean<List<Goods>>> {
        return service.getVipGoodsList().map(NetPreCheckFilter(true))
    }

    fun getGoodsById(goodsId: Int): Flowable<HttpBean<Goods>> {
        return service.getGoodsById(goodsId).map(NetPreCheckFilter2(true))
    }

    companion object {

        /**
         * Kotlin's default synchronized lazy mode means concurrent first calls still get a single
         * handler.
         */
        @JvmStatic
        val instance: NetGoodsHandler by lazy { NetGoodsHandler() }
    }
}
