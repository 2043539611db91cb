/*
 * Holds one gold bill entry and makes it Parcelable so it can be passed between Android
 * components. writeToParcel first lets BasePopupBean write its part, then writes the thirteen
 * fields in declaration order. The Parcel constructor reads those fields back in that same order,
 * and CREATOR reaches that constructor by reflection.
 */
package midavel.android.amstory.data

import midavel.android.amstory.enums.GoldBillItemType
import android.os.Parcel
import android.os.Parcelable

data class GoldBill (
        val id: Int = 0,
        val amount: Int = 0,
        val userId: Int = 0,
        val prompt: String? = null,
        val description: String? = null,
        val des: String? = null,
        val type: GoldBillItemType = GoldBillItemType.OTHER,
        val relativeId: Int = 0,
        val relativeUserId: Int = 0,
        var status: Int = 0,
        val taskId: Int = 0,
        val createTime: String? = null,
        val updateTime: String? = null
) : BasePopupBean() {

    /**
     * Values for status, which is the only var in the class, so a bill's state can change after it
     * is built.
     */
    companion object {
        // 0：奖励完成，已经自动领取
        @JvmField
        val GOLD_STATUS_AUTO_GET = 0
        //1. 奖励完成，需要领取
        @JvmField
        val GOLD_STATUS_NEED_GET = 1
        //2. 奖励完成，已经手动领取
        @JvmField
        val GOLD_STATUS_MANUAL_GET = 2
        //9. 不显示奖励
        @JvmField
        val GOLD_STATUS_DISABLE = 9

        @JvmField
        val CREATOR = object : Parcelable.Creator<GoldBill> {
            override fun createFromParcel(parcel: Parcel?): GoldBill {
                // Reflection finds the secondary constructor that takes a Parcel; any exception
                // that constructor throws comes back wrapped in an InvocationTargetException.
                return GoldBill::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int): Array<GoldBill?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads must match the order and types written in writeToParcel. Swapping two readInt calls
     * would silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        enumValues<GoldBillItemType>()[parcel.readInt()],
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(id)
        parcel.writeInt(amount)
        parcel.writeInt(userId)
        parcel.writeString(prompt)
        parcel.writeString(description)
        parcel.writeString(des)
        // Stores the enum by position, so a type at ordinal 2 is written as 2 and read back as
        // enumValues()[2]; reordering the GoldBillItemType constants changes what existing parcels
        // decode to.
        parcel.writeInt(type.ordinal)
        parcel.writeInt(relativeId)
        parcel.writeInt(relativeUserId)
        parcel.writeInt(status)
        parcel.writeInt(taskId)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

}
