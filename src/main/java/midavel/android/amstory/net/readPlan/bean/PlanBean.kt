/*
 * Holds one reading plan's fields and lets Android pass it between components through a Parcel.
 * The secondary constructor reads values in the same order that writeToParcel writes them, and
 * CREATOR hands that constructor to the framework.
 */
package midavel.android.amstory.net.readplan.bean

import midavel.android.amstory.kit.readBigDecimal
import midavel.android.amstory.kit.writeBigDecimal

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class PlanBean(
    var id: Int = 0,
    var planName: String? = null,
    var listPic: String? = null,
    var planDay: Int = 0,
    var createTime: String? = null,
    var status: Int = 0,
    var payMoney: BigDecimal? = null,
    var useStatus: Int = 0,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlanBean> {
            override fun createFromParcel(parcel: Parcel) = PlanBean(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PlanBean?>(size)
        }
        @JvmStatic
        val TAG: String = PlanBean::class.java.simpleName
    }

    /**
     * Reads each field in the same order and type as writeToParcel, so changing one side alone
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readBigDecimal(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(id)
        writeString(planName)
        writeString(listPic)
        writeInt(planDay)
        writeString(createTime)
        writeInt(status)
        // Parcel has no BigDecimal method, so the kit helpers store the nullable payMoney, and
        // readBigDecimal must read it back at this same position.
        writeBigDecimal(payMoney)
        writeInt(useStatus)
    }

    override fun describeContents() = 0
}
