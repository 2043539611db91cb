/*
 * Holds a user's level and point count together with their UserBase and makes all three
 * Parcelable, so they can be passed between Android components. The parcel constructor reads the
 * fields back in the exact order writeToParcel writes them.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable

data class UserBaseWithLevelVo(
    val level: Int = 0,
    val pointCount: Int = 0,
    val userBase: UserBase
) : Parcelable {
    companion object {
        @JvmField
        val TAG: String = UserBaseWithLevelVo::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserBaseWithLevelVo> {
            override fun createFromParcel(parcel: Parcel): UserBaseWithLevelVo {
                return UserBaseWithLevelVo(parcel)
            }

            override fun newArray(size: Int): Array<UserBaseWithLevelVo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads must follow writeToParcel's order of level, pointCount, userBase; the !! throws if the
     * parcel yields null where a UserBase is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(UserBase::class.java.classLoader)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeInt(pointCount)
        parcel.writeParcelable(userBase, flags)
    }
}
