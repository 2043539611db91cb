/*
 * Holds a user's display details, including an optional nested Baby, and parcels them field by
 * field in the same order the Parcel constructor reads them back.
 */
package midavel.android.amstory.net.review.bean

import midavel.android.amstory.net.baby.bean.Baby
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class UserDisplay(
    var headImgUrl: String? = null,
    var id: Int = 0,
    var nickname: String? = null,
    var baby: Baby? = null,
    var sex: String? = null,
    var status: Int = 0
) : Serializable, Parcelable {

    /**
     * Follow is kept only in source, so it is absent from the compiled class and has no effect at
     * run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Follow;

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(Baby::class.java.classLoader),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headImgUrl)
        parcel.writeInt(id)
        parcel.writeString(nickname)
        // Baby must itself be Parcelable, and it is stored with its class name, which is why the
        // read side uses Baby's class loader.
        parcel.writeParcelable(baby, flags)
        parcel.writeString(sex)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDisplay> {
        /**
         * These are declared inside CREATOR, so callers read them as UserDisplay.NO through
         * UserDisplay.SELF.
         */
        const val NO = 0
        const val FOLLOW = 1
        const val FOLLOWED = 2
        const val BI_FOLLOW = 3
        const val SELF = 4

        override fun createFromParcel(parcel: Parcel): UserDisplay {
            return UserDisplay(parcel)
        }

        override fun newArray(size: Int): Array<UserDisplay?> {
            return arrayOfNulls(size)
        }
    }
}
