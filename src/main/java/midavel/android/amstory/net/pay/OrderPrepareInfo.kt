/*
 * Holds a ticket id, an amount and three strings (cnName, phone, area), and makes them Parcelable
 * so the set can be passed between Android components through a Parcel.
 */
package midavel.android.amstory.net.pay

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class OrderPrepareInfo(val ticketId: Int, val amount: Int, val cnName: String, val phone: String, val area: String) : Parcelable {
    /**
     * Writes two ints, then three strings. The Parcel constructor reads in exactly this order, so
     * any change here must be matched there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ticketId)
        parcel.writeInt(amount)
        parcel.writeString(cnName)
        parcel.writeString(phone)
        parcel.writeString(area)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * If readString returns null, the !! throws a NullPointerException. A parcel written by
     * writeToParcel holds only non-null strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderPrepareInfo> = object : Parcelable.Creator<OrderPrepareInfo> {
            override fun newArray(size: Int): Array<OrderPrepareInfo?> {
                return arrayOfNulls(size)
            }

            // Instantiates through the (Parcel) constructor via reflection
            override fun createFromParcel(source: Parcel?): OrderPrepareInfo {
                return OrderPrepareInfo::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }
        }

        @JvmStatic
        val TAG: String = OrderPrepareInfo::class.java.simpleName
    }
}
