/*
 * Carries an order together with its goods, virtual code list and story id so the whole thing can
 * travel inside an Android Parcel. The Parcel constructor reads the 21 inherited order fields
 * first and then the three extra fields. writeToParcel lets the parent write those 21 fields
 * before appending its own, so both sides must keep the same sequence.
 */
package midavel.android.amstory.net.pay.bean

import midavel.android.amstory.net.goods.bean.Goods

import android.os.Parcel
import android.os.Parcelable

/**
 * The 21 order values are plain constructor parameters passed straight to Orders, so goods,
 * offlineUserCodeList and storyId are the only properties this class adds.
 */
class OrderWithGoodsVO(
    address: String? = null,
    amount: Int = 0,
    appPreOrderInfo: String? = null,
    body: String? = null,
    codeUrl: String? = null,
    createTime: String? = null,
    expireTime: String? = null,
    fee: Int = 0,
    goodsId: Int = 0,
    id: Int = 0,
    modeOfPayment: String? = null,
    outTradeNo: String? = null,
    prePayId: String? = null,
    status: Int = 0,
    tradeType: String? = null,
    unitPrice: Int = 0,
    updateTime: String? = null,
    cnName: String? = null,
    phoneNumber: String? = null,
    userId: Int = 0,
    trackingNumber: String? = null,
    val goods: Goods, //商品
    val offlineUserCodeList: List<OfflineUserCode>, //虚拟码
    val storyId: Int           //故事id
) : Orders(
    address, amount, appPreOrderInfo, body, codeUrl, createTime, expireTime, fee, goodsId, id,
    modeOfPayment, outTradeNo, prePayId, status, tradeType, unitPrice, updateTime, cnName,
    phoneNumber, userId, trackingNumber
) {

    /**
     * This class needs a CREATOR of its own because reading a Parcelable back looks up the CREATOR
     * field on the class that was written, and Orders.CREATOR would build only the parent type.
     */
    companion object {
        @JvmStatic
        val TAG: String = OrderWithGoodsVO::class.java.simpleName
        // Instances are created through the declared (Parcel) constructor via reflection
        @JvmField
        val CREATOR: Parcelable.Creator<OrderWithGoodsVO> = object : Parcelable.Creator<OrderWithGoodsVO> {
            override fun createFromParcel(parcel: Parcel?): OrderWithGoodsVO {
                return OrderWithGoodsVO::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int): Array<OrderWithGoodsVO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The first 21 reads mirror Orders.writeToParcel value for value. Then come the goods object,
     * the code list rebuilt with OfflineUserCode.CREATOR, and storyId last, matching the order in
     * writeToParcel below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(Goods::class.java.classLoader),
        parcel.createTypedArrayList(OfflineUserCode.CREATOR),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent fields must be written first because the Parcel constructor reads them before
        // the goods.
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(goods, flags)
        parcel.writeTypedList(offlineUserCodeList)
        parcel.writeInt(storyId)
    }

    override fun describeContents(): Int {
        return 0
    }

}
