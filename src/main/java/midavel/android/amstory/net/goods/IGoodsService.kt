/*
 * Declares the Retrofit endpoints for goods. The VIP list comes back as an RxJava 1 Observable,
 * and lookup by id comes back as an RxJava 2 Flowable.
 */
package midavel.android.amstory.net.goods

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.goods.bean.Goods
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface IGoodsService {

    /**
     * 获取VIP商品列表
     */
    @GET("/user/goods/getVipGoodsList")
    fun getVipGoodsList():Observable<HttpBean<List<Goods>>>

    @GET("/user/goods/getGoodsById")
    fun getGoodsById(@Query("goodsId") goodsId: Int): Flowable<HttpBean<Goods>>
}
