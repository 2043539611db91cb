/*
 * Pairs a LeadedUser with its UserBase so that both travel together in one Parcel. Each part is
 * written as a nested Parcelable and read back in the same order, using its own class loader.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class LeadedUserWithBaseVo(
        val leadedUser: LeadedUser,
        val userBase: UserBase
) : Parcelable {

    /**
     * Both reads are forced non-null, so a parcel written with a null part throws here. The order,
     * leadedUser then userBase, must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<LeadedUser>(LeadedUser::class.java.classLoader)!!,
            parcel.readParcelable<UserBase>(UserBase::class.java.classLoader)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Passing flags on lets each nested object see the same write flags.
            writeParcelable(leadedUser, flags)
            writeParcelable(userBase, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadedUserWithBaseVo> = object : Parcelable.Creator<LeadedUserWithBaseVo> {
            // Instantiates through the Parcel constructor via reflection
            override fun createFromParcel(source: Parcel?): LeadedUserWithBaseVo =
                    LeadedUserWithBaseVo::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)

            override fun newArray(size: Int): Array<LeadedUserWithBaseVo?> = arrayOfNulls(size)
        }
        @JvmField
        val TAG: String = LeadedUserWithBaseVo::class.java.simpleName
    }
}
