/*
 * Holds one offline activity record, including its nested Goods ticket, so it can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order. CREATOR rebuilds instances by calling that constructor.
 */
package midavel.android.amstory.net.offline

import midavel.android.amstory.net.goods.bean.Goods
import android.os.Parcel
import android.os.Parcelable

data class OfflineActivity(
    val id: Int = 0,
    val headImg: String = "",
    val title: String = "",
    val originalPrice: String = "",
    val price: Int = 0,
    val description: String = "",
    val content: String = "",
    val createTime: String = "",
    val updateTime: String = "",
    val code: String? = "",
    val payStatus: Int = 0,
    val ticketId: Int = 0,
    val ticket: Goods
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them. The !! on each string except code
     * throws if a null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Goods::class.java.classLoader)!!
    )

    /**
     * Changing this order without changing the Parcel constructor to match shifts every later
     * field on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(headImg)
        parcel.writeString(title)
        parcel.writeString(originalPrice)
        parcel.writeInt(price)
        parcel.writeString(description)
        parcel.writeString(content)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeString(code)
        parcel.writeInt(payStatus)
        parcel.writeInt(ticketId)
        parcel.writeParcelable(ticket, flags)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val TAG: String = OfflineActivity::class.java.simpleName

        /**
         * These are the values of payStatus: 0 for unpaid, 1 for paid.
         */
        const val ACTIVITY_NOT_PAY_STATUS = 0
        const val ACTIVITY_PAYED_STATUS = 1

        const val ACTIVITY_CODE_EXPIRE = 2

        const val PAY_GOLD = 0
        const val PAY_CASH = 1

        /**
         * 结算monery类型
         */
        const val SETTLEMENT = "settlement"

        @JvmField
        val CREATOR: Parcelable.Creator<OfflineActivity> = object : Parcelable.Creator<OfflineActivity> {
            // Instantiated reflectively through the Parcel constructor
            override fun createFromParcel(source: Parcel?): OfflineActivity {
                // getDeclaredConstructor matches the parameter type Parcel exactly, so changing
                // that constructor's signature fails here at runtime with NoSuchMethodException
                // rather than at compile time.
                return OfflineActivity::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }

            override fun newArray(size: Int): Array<OfflineActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
