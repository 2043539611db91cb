/*
 * Parcelable, mutable description of where a pushed message leads. Every field has a default, so a
 * no-argument call works too.
 */
package midavel.android.amstory.entity.push

import android.os.Parcel
import android.os.Parcelable

/**
 * 消息的去向：1 首页；2 content 为页面类名，extraField 为字符串参数的 json；3 content 为网页地址
 */
class Destination(
    var destinationType: Int = 0,
    var content: String? = null,
    var extraField: String? = null
) : Parcelable {

    /**
     * Reads the int then two strings, matching the order writeToParcel writes them, so the two
     * must change together.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(destinationType)
        parcel.writeString(content)
        parcel.writeString(extraField)
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds the Creator through a static field named CREATOR, hence the companion's name.
     */
    companion object CREATOR : Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination = Destination(parcel)

        override fun newArray(size: Int): Array<Destination?> = arrayOfNulls(size)
    }
}
