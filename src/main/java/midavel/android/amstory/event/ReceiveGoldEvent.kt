/*
 * Popup event that holds an optional list of GoldBill items and can go through a Parcel. As a data
 * class, two events are equal when their lists are equal. getList never returns null, even though
 * its type allows it.
 */
package midavel.android.amstory.event

import midavel.android.amstory.data.BasePopupBean
import midavel.android.amstory.data.GoldBill

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 获得了金币
 */
data class ReceiveGoldEvent(private val goldBillList: List<GoldBill>? = null) : BasePopupEvent(), Parcelable, Serializable {

    /**
     * A list that was written as null reads back as null, which the nullable property accepts.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(GoldBill.CREATOR)) {
    }

    /**
     * A null goldBillList gives an empty list, and three bills give a new list of size 3. The
     * caller never gets the backing list.
     */
    override fun getList(): List<BasePopupBean>? {
            val list = ArrayList<BasePopupBean>()
            goldBillList?.let { list.addAll(it) }
            return list
        }

    /**
     * The list is appended after the base class data, and a null list is allowed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(goldBillList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiveGoldEvent> {
        override fun createFromParcel(parcel: Parcel): ReceiveGoldEvent {
            return ReceiveGoldEvent(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveGoldEvent?> {
            return arrayOfNulls(size)
        }
    }
}
