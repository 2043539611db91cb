/*
 * Data class holding three counts (followers, points, stories) that defaults each to zero;
 * ApplyRequirementPair nests it for both the actual and the required values. It parcels as three
 * ints in declaration order.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class ApplyRequirementVo(val followerCount: Int = 0,
                              val pointCount: Int = 0,
                              val storyCount: Int = 0) : Parcelable {

    /**
     * Parcel reads are positional, so this order must match writeToParcel; swapping two lines
     * would silently swap, for example, followerCount and storyCount.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(followerCount)
        parcel.writeInt(pointCount)
        parcel.writeInt(storyCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val TAG: String = ApplyRequirementVo::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplyRequirementVo> {
            // The object is built by reflection through the Parcel constructor, so a signature
            // change there fails only at runtime.
            override fun createFromParcel(parcel: Parcel?): ApplyRequirementVo {
                // instantiated through the Parcel constructor by reflection
                return ApplyRequirementVo::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int): Array<ApplyRequirementVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
