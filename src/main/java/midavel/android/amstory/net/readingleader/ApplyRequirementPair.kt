/*
 * Parcelable data class that pairs a user's actual ApplyRequirementVo counts with the required
 * ones, a pass flag and a UserBase, so the whole result can travel in a Bundle or Intent.
 * writeToParcel and the Parcel constructor must use the same order: actual, pass as a byte,
 * required, userBase.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class ApplyRequirementPair(val actual: ApplyRequirementVo,
                                val pass: Boolean = false,
                                val required: ApplyRequirementVo,
                                val userBase: UserBase) : Parcelable {
    /**
     * The reads follow the write order exactly; if a nested parcelable comes back null, !! throws
     * a NullPointerException instead of building a partial object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<ApplyRequirementVo>(ApplyRequirementVo::class.java.classLoader)!!,
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable<ApplyRequirementVo>(ApplyRequirementVo::class.java.classLoader)!!,
            parcel.readParcelable<UserBase>(UserBase::class.java.classLoader)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(actual, flags)
        // A Boolean is stored as one byte, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (pass) 1 else 0)
        parcel.writeParcelable(required, flags)
        parcel.writeParcelable(userBase, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val TAG: String = ApplyRequirementPair::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplyRequirementPair> {
            // getDeclaredConstructor looks up the secondary Parcel constructor at runtime, so
            // changing that constructor's signature breaks unparcelling only when it runs.
            override fun createFromParcel(parcel: Parcel?): ApplyRequirementPair {
                // instantiated through the Parcel constructor by reflection
                return ApplyRequirementPair::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int): Array<ApplyRequirementPair?> {
                return arrayOfNulls(size)
            }
        }
    }
}
