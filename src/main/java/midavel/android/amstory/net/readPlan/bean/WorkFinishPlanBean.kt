/*
 * Sends a finished day number and plan id as a Parcelable popup bean; writeToParcel writes the
 * superclass data first, then dayNum and planId.
 */
package midavel.android.amstory.net.readplan.bean

import midavel.android.amstory.data.BasePopupBean

import android.os.Parcel
import android.os.Parcelable

class WorkFinishPlanBean(
    val dayNum: Int,
    val planId: Int

): BasePopupBean() {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(dayNum)
        parcel.writeInt(planId)
    }

    /**
     * Reads dayNum and then planId, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel): this(parcel.readInt(), parcel.readInt())

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkFinishPlanBean> {
            // Instantiated reflectively through the Parcel constructor
            override fun createFromParcel(source: Parcel?): WorkFinishPlanBean {
                return WorkFinishPlanBean::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }
            override fun newArray(size: Int): Array<WorkFinishPlanBean?> = arrayOfNulls(size)
        }
    }
}
