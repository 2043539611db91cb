/*
 * Popup event that holds a non-null list of Badge items and can go through a Parcel. writeToParcel
 * adds the list after the base class data, and getList exposes the badges as BasePopupBean items.
 */
package midavel.android.amstory.event

import midavel.android.amstory.data.BasePopupBean
import midavel.android.amstory.net.badge.bean.Badge

import android.os.Parcel
import android.os.Parcelable

/**
 * 获得了勋章
 */
data class ReceiveBadgeEvent(private val badgeList: List<Badge>) : BasePopupEvent(), Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(Badge.CREATOR)) {
    }

    /**
     * Builds a new list each call, so changing the result leaves badgeList untouched; two badges
     * give a list of size 2.
     */
    override fun getList(): List<BasePopupBean>? {
            val list = ArrayList<BasePopupBean>()
            list.addAll(badgeList)
            return list
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(badgeList)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiveBadgeEvent> {
        override fun createFromParcel(parcel: Parcel): ReceiveBadgeEvent {
            return ReceiveBadgeEvent(parcel)
        }

        /**
         * Gives an empty array of the requested size, as the Parcelable contract requires.
         */
        override fun newArray(size: Int): Array<ReceiveBadgeEvent?> {
            return arrayOfNulls(size)
        }
    }
}
