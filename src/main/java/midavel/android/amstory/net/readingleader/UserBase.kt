/*
 * Carries a user's public profile and activity counts, such as followers, likes, listens and
 * works, as a Parcelable so it can be passed between Android components. writeToParcel flattens
 * the fields and the Parcel constructor restores them in the same fixed order. CREATOR builds
 * instances through that constructor by reflection.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable

data class UserBase(
        val followeeCount: Int = 0,
        val followerCount: Int = 0,
        val headImgUrl: String? = "",
        val id: Int = 0,
        val isVip: Int = 0,
        val likeCount: Int = 0,
        val likeStoryCount: Int = 0,
        val listenCount: Int = 0,
        val listenedCount: Int = 0,
        val nickname: String = "",
        val sex: String? = "",
        val signature: String? = "",
        val vipEndTime: String? = "",
        val workCount: Int = 0
) : Parcelable {
    /**
     * Reads the fourteen values in the order writeToParcel writes them. The parcel stores no field
     * names, so swapping any two int reads would silently shift counts into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(followeeCount)
        parcel.writeInt(followerCount)
        parcel.writeString(headImgUrl)
        parcel.writeInt(id)
        parcel.writeInt(isVip)
        parcel.writeInt(likeCount)
        parcel.writeInt(likeStoryCount)
        parcel.writeInt(listenCount)
        parcel.writeInt(listenedCount)
        parcel.writeString(nickname)
        // The nullable strings sex, signature, vipEndTime and headImgUrl are written even when
        // null, and the constructor reads them back as null rather than as their empty-string
        // defaults.
        parcel.writeString(sex)
        parcel.writeString(signature)
        parcel.writeString(vipEndTime)
        parcel.writeInt(workCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val TAG: String = UserBase::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserBase> {
            override fun createFromParcel(parcel: Parcel?): UserBase {
                // Reflection looks up the one-argument Parcel constructor, so renaming or removing
                // that constructor would fail only at runtime, not at compile time.
                return UserBase::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int) = arrayOfNulls<UserBase>(size)
        }


    }
}
