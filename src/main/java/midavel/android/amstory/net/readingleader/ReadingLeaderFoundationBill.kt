/*
 * Holds one bill record with an amount, a type, a detail text and create/update timestamps, and
 * makes it Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must handle the eight fields in the same order and with the same int or string
 * kind. CREATOR rebuilds instances through that constructor.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable

data class ReadingLeaderFoundationBill(
        val amount: Int = 0,
        val createTime: String = "",
        val detail: String = "",
        val id: Int = 0,
        val relativeId: Int = 0,
        val type: String = "",
        val updateTime: String = "",
        val userId: Int = 0
) : Parcelable {
    /**
     * Reads the values in the exact order writeToParcel writes them. A null string read back
     * becomes an empty string, so the non-null String fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeString(createTime)
        parcel.writeString(detail)
        parcel.writeInt(id)
        parcel.writeInt(relativeId)
        parcel.writeString(type)
        parcel.writeString(updateTime)
        parcel.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val TAG: String = ReadingLeaderFoundationBill::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReadingLeaderFoundationBill> {
            override fun createFromParcel(parcel: Parcel?): ReadingLeaderFoundationBill {
                // Finds the Parcel constructor by reflection instead of calling it directly, and
                // passes the nullable parcel through unchanged.
                return ReadingLeaderFoundationBill::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int) = arrayOfNulls<ReadingLeaderFoundationBill>(size)
        }


    }
}
