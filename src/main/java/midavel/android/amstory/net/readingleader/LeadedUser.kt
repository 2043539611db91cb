/*
 * Carries one led user's record and makes it Parcelable so it can pass through an Android Parcel.
 * writeToParcel writes the eight fields as strings and ints, and the Parcel constructor reads them
 * back in that same order, so both lists must change together. CREATOR's createFromParcel reaches
 * that constructor by reflection, and newArray returns an array of nulls.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class LeadedUser(val createTime: String = "",
                      val id: Int = 0,
                      val inviteCode: String = "",
                      val inviteTime: String = "",
                      val leaderId: Int = 0,
                      val level: Int = 0,
                      val pointCount: Int = 0,
                      val updateTime:String = "") : Parcelable {

    /**
     * Each readString result is asserted non-null, so a parcel holding a null string here throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(createTime)
        writeInt(id)
        writeString(inviteCode)
        writeString(inviteTime)
        writeInt(leaderId)
        writeInt(level)
        writeInt(pointCount)
        writeString(updateTime)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField val TAG: String = LeadedUser::class.java.getSimpleName()

        // Builds instances through the Parcel constructor via reflection
        @JvmField val CREATOR: Parcelable.Creator<LeadedUser> = object : Parcelable.Creator<LeadedUser> {
            override fun createFromParcel(source: Parcel?): LeadedUser =
                LeadedUser::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)

            override fun newArray(size: Int): Array<LeadedUser?> = arrayOfNulls(size)
        }
    }
}
