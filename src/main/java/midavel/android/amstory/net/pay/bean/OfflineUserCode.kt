/*
 * Holds one user's code for an offline activity and passes it between Android components as a
 * Parcelable. writeToParcel writes the nine fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must be changed together.
 */
package midavel.android.amstory.net.pay.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * 线下活动二维码功能
 */
class OfflineUserCode(
    val id: Int = 0,
    val offlineActivityId: Int = 0,
    val userId: Int = 0,
    val code: String? = null,
    val createTime: String? = null,
    val accessTime: String? = null,
    val expireTime: String? = null,
    val status: Int = 0,
    val orderId: Int = 0
) : Parcelable {
    /**
     * Reads are positional, so this order must match writeToParcel exactly; a reordered or added
     * field would shift every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(offlineActivityId)
        parcel.writeInt(userId)
        parcel.writeString(code)
        parcel.writeString(createTime)
        parcel.writeString(accessTime)
        parcel.writeString(expireTime)
        parcel.writeInt(status)
        parcel.writeInt(orderId)
    }

    /**
     * Zero means none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        // Builds instances through the Parcel constructor by reflection
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineUserCode> = object : Parcelable.Creator<OfflineUserCode> {
            override fun createFromParcel(source: Parcel?): OfflineUserCode {
                return OfflineUserCode::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires when arrays are unmarshalled.
            override fun newArray(size: Int): Array<OfflineUserCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
