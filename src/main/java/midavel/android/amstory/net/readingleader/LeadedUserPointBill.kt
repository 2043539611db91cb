/*
 * Holds one point entry for a user and carries it between Android components in a Parcel.
 * writeToParcel writes eight fields in declaration order, and the Parcel constructor reads them
 * back in that same order. CREATOR reaches that constructor by reflection.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class LeadedUserPointBill(
        val amount: Int = 0,
        val createTime: String = "",
        val detail: String = "",
        val id: Int = 0,
        val relativeId: Int = 0,
        val type: String = "",
        val updateTime: String = "",
        val userId: Int = 0
):Parcelable {

    /**
     * The read order must match writeToParcel exactly. Swapping two fields of the same type would
     * silently mix their values, and a null string in the parcel throws at the !! check.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(amount)
            writeString(createTime)
            writeString(detail)
            writeInt(id)
            writeInt(relativeId)
            writeString(type)
            writeString(updateTime)
            writeInt(userId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadedUserPointBill> = object : Parcelable.Creator<LeadedUserPointBill> {

            // Instantiates through the Parcel constructor via reflection
            override fun createFromParcel(source: Parcel?): LeadedUserPointBill {
                // A failure inside the Parcel constructor, such as a null string, comes out
                // wrapped in InvocationTargetException rather than as the original exception.
                return LeadedUserPointBill::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }

            // Gives an array of size nulls for Parcel to fill when it reads arrays of this type.
            override fun newArray(size: Int): Array<LeadedUserPointBill?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val TAG: String = LeadedUserPointBill::class.java.simpleName
    }
}
