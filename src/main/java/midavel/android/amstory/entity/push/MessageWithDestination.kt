/*
 * A BasePopupBean carrying a MessagePush and a Destination, each written as a nested Parcelable
 * after whatever the superclass writes.
 */
package midavel.android.amstory.entity.push

import midavel.android.amstory.data.BasePopupBean

import android.os.Parcel
import android.os.Parcelable

/**
 * 推送消息及其去向；作为弹窗内容放进 Bundle
 */
class MessageWithDestination(
    var messagePush: MessagePush? = null,
    var destination: Destination? = null
) : BasePopupBean() {

    /**
     * Each read passes that class's own loader so readParcelable can find its CREATOR; a null
     * written for either comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MessagePush::class.java.classLoader),
        parcel.readParcelable(Destination::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(messagePush, flags)
        parcel.writeParcelable(destination, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR for Android's Parcelable lookup.
     */
    companion object CREATOR : Parcelable.Creator<MessageWithDestination> {
        override fun createFromParcel(parcel: Parcel): MessageWithDestination = MessageWithDestination(parcel)

        override fun newArray(size: Int): Array<MessageWithDestination?> = arrayOfNulls(size)
    }
}
