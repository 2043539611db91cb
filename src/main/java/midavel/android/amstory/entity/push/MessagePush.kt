/*
 * Parcelable, mutable pair of strings for a pushed message, both nullable with null defaults.
 */
package midavel.android.amstory.entity.push

import android.os.Parcel
import android.os.Parcelable

/**
 * 推送消息的标题与正文（弹窗消息里 text 是封面图地址）
 */
class MessagePush(
    var title: String? = null,
    var text: String? = null
) : Parcelable {

    /**
     * Reads title then text, the same order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android's Parcelable lookup finds it.
     */
    companion object CREATOR : Parcelable.Creator<MessagePush> {
        override fun createFromParcel(parcel: Parcel): MessagePush = MessagePush(parcel)

        override fun newArray(size: Int): Array<MessagePush?> = arrayOfNulls(size)
    }
}
