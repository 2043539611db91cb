/*
 * Popup event that holds an optional list of WorkFinishPlanBean items, rebuilt from a Parcel
 * through CREATOR. A null list is allowed everywhere: it is written as null, read back as null,
 * and getList turns it into an empty list.
 */
package midavel.android.amstory.event

import midavel.android.amstory.data.BasePopupBean
import midavel.android.amstory.net.readplan.bean.WorkFinishPlanBean

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 完成录制事件
 */
class ReceiveFinishReadPlanEvent(val finishReadPlanList: List<WorkFinishPlanBean>? = null) : BasePopupEvent(), Serializable {

    /**
     * If writeToParcel wrote a null list, it reads back as null here and getList then yields an
     * empty list.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(WorkFinishPlanBean.CREATOR)) {
    }

    // 列表为空时返回空列表
    override fun getList(): List<out BasePopupBean> =
         finishReadPlanList?.toMutableList() ?: ArrayList()

    /**
     * The list is written after the base class data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(finishReadPlanList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creates events from a Parcel through the secondary constructor, and makes null-filled arrays
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveFinishReadPlanEvent> {
        override fun createFromParcel(parcel: Parcel): ReceiveFinishReadPlanEvent {
            return ReceiveFinishReadPlanEvent(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveFinishReadPlanEvent?> {
            return arrayOfNulls(size)
        }
    }
}
