/*
 * Wraps an optional list of MessageWithDestination as a popup event that can be passed through a
 * Parcel and serialized. getList hands the messages to popup handling as BasePopupBean values. The
 * Parcel constructor and CREATOR rebuild the event from what writeToParcel wrote.
 */
package midavel.android.amstory.event

import midavel.android.amstory.data.BasePopupBean
import midavel.android.amstory.entity.push.MessageWithDestination

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 接受弹窗事件
 * @param messageList 消息列表
 */
data class ReceivePopupContentEvent(
    private val messageList: List<MessageWithDestination>? = null
) : BasePopupEvent(), Parcelable, Serializable {
    /**
     * Uses the companion of MessageWithDestination as the Parcelable.Creator; a list written as
     * null is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(MessageWithDestination)) {
    }

    /**
     * A null messageList gives an empty list. It returns a new list, so callers who change it
     * leave messageList untouched.
     */
    override fun getList(): List<BasePopupBean>? {
        val list = arrayListOf<BasePopupBean>()
        messageList?.let { list.addAll(it) }
        return list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(messageList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild events from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReceivePopupContentEvent> {
        override fun createFromParcel(parcel: Parcel): ReceivePopupContentEvent {
            return ReceivePopupContentEvent(parcel)
        }

        override fun newArray(size: Int): Array<ReceivePopupContentEvent?> {
            return arrayOfNulls(size)
        }
    }
}
