/*
 * Holds the fields of a login reply and lets them pass between Android components by flattening
 * them into a Parcel and rebuilding them from one. writeToParcel emits the seven fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * must be changed together. CREATOR hands the incoming Parcel to that constructor.
 */
package midavel.android.amstory.net.user.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginResponseVo(
    var id: Int = 0,
    var accessToken: String? = null,

    var powerCodeList: MutableList<Int>? = null,

    var continuousLoginCount: Int = 0,

    var isNewUser: Boolean = false,

    var nickname: String? = null,

    var headImgUrl: String? = null
) : Parcelable {
    /**
     * Each read must mirror writeToParcel field by field, or every later value shifts. A stored
     * byte of 1 for isNewUser becomes true, and any other byte becomes false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readArrayList(Int::class.javaObjectType.classLoader) as MutableList<Int>?,
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(accessToken)
        parcel.writeList(powerCodeList)
        parcel.writeInt(continuousLoginCount)
        // The flag is written as a single byte, 1 for true and 0 for false, to match the byte
        // comparison in the Parcel constructor.
        parcel.writeByte(if (isNewUser) 1 else 0)
        parcel.writeString(nickname)
        parcel.writeString(headImgUrl)
    }

    /**
     * Zero means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val TAG: String = LoginResponseVo::class.java.simpleName

        // Instances are created reflectively through the Parcel constructor
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponseVo> = object : Parcelable.Creator<LoginResponseVo> {
            override fun createFromParcel(source: Parcel?): LoginResponseVo {
                return LoginResponseVo::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }

            // Parcel uses this to allocate typed arrays, and every slot starts as null.
            override fun newArray(size: Int): Array<LoginResponseVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
