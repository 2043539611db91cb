/*
 * Holds one order's payment, delivery and user details and converts them to and from an Android
 * Parcel so they can be passed between components. writeToParcel writes the 21 properties in
 * declaration order, and the Parcel constructor reads them back in that same order. Adding,
 * removing or reordering a field therefore has to change both in step. Subclasses such as
 * OrderWithGoodsVO append their own data after this block.
 */
package midavel.android.amstory.net.pay.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:订单相关
 *
 */
open class Orders(
    val address: String? = null,                    //地址
    val amount: Int = 0,            //微支付价格
    val appPreOrderInfo: String? = null,        //预支付信息
    val body: String? = null,               //描述
    val codeUrl: String? = null,                //微信二维码url
    val createTime: String? = null,             //创建时间
    val expireTime: String? = null,             //过期时间
    val fee: Int = 0,                //原始费用
    val goodsId: Int = 0,           //商品id
    val id: Int = 0,               //订单id
    val modeOfPayment: String? = null,          //支付方式
    val outTradeNo: String? = null,             //商户系统内部订单号
    val prePayId: String? = null,               //预支付交易会话ID
    val status: Int = 0,           //订单状态
    val tradeType: String? = null,              //交易类型
    val unitPrice: Int = 0,         //实际费用(折扣)
    val updateTime: String? = null,             //更新时间
    val cnName: String? = null,              //姓名
    val phoneNumber: String? = null,              //电话号码
    val userId: Int = 0,           //用户id
    val trackingNumber: String? = null              //快递单号
) : Parcelable {

    companion object {
        @JvmStatic
        val TAG: String = Orders::class.java.simpleName
        const val ID = "id"
        const val PAY_WAY_WX = "WX"
        const val PAY_WAY_ALI = "ALI"
        const val PAY_WAY_GOLD = "GOLD"
        // Instances are created through the declared (Parcel) constructor via reflection
        @JvmField
        val CREATOR: Parcelable.Creator<Orders> = object : Parcelable.Creator<Orders> {
            // Reflection resolves the secondary constructor that takes a Parcel. Because it is
            // public, getDeclaredConstructor finds it, and any exception thrown inside it arrives
            // wrapped in InvocationTargetException.
            override fun createFromParcel(parcel: Parcel?): Orders {
                return Orders::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            // newArray only sizes an array filled with nulls, and callers fill in its slots.
            override fun newArray(size: Int): Array<Orders?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each read must match the type and position of the corresponding write in writeToParcel. For
     * example, the eighth value is the Int fee, so inserting a String before it would shift every
     * later field and misread the rest of the stream.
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
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // readString and writeString both accept null, so the nullable String properties
        // round-trip null values unchanged.
        parcel.writeString(address)
        parcel.writeInt(amount)
        parcel.writeString(appPreOrderInfo)
        parcel.writeString(body)
        parcel.writeString(codeUrl)
        parcel.writeString(createTime)
        parcel.writeString(expireTime)
        parcel.writeInt(fee)
        parcel.writeInt(goodsId)
        parcel.writeInt(id)
        parcel.writeString(modeOfPayment)
        parcel.writeString(outTradeNo)
        parcel.writeString(prePayId)
        parcel.writeInt(status)
        parcel.writeString(tradeType)
        parcel.writeInt(unitPrice)
        parcel.writeString(updateTime)
        parcel.writeString(cnName)
        parcel.writeString(phoneNumber)
        parcel.writeInt(userId)
        parcel.writeString(trackingNumber)
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content flag Parcelable
     * defines.
     */
    override fun describeContents(): Int {
        return 0
    }

}
