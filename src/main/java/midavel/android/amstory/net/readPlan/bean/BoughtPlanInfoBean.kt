/*
 * Holds one bought reading-plan record read from JSON and lets it travel between Android
 * components as a Parcelable. Gson maps the snake_case keys through the SerializedName
 * annotations, while account and status use their property names as keys. Flattening goes through
 * writeToParcel, and rebuilding goes through CREATOR, which calls the Parcel constructor; both
 * walk the eight fields in one fixed order.
 */
package midavel.android.amstory.net.readplan.bean

import midavel.android.amstory.kit.readBigDecimal
import midavel.android.amstory.kit.writeBigDecimal

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class BoughtPlanInfoBean(@SerializedName("order_code")
                               var orderCode: String,
                               @SerializedName("third_code")
                               var thirdCode: String,
                               @SerializedName("plan_name")
                               var planName: String,
                               @SerializedName("third_type")
                               var thirdType: Int = 0,
                               @SerializedName("pay_time")
                               var payTime: String,
                               @SerializedName("pay_money")
                               var payMoney: BigDecimal? = null,
                               var account: String? = null,
                               var status: Int = 0) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, an int, a
     * string, the BigDecimal, a string, then an int. Changing the order on either side alone
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readBigDecimal(),
            parcel.readString(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderCode)
        parcel.writeString(thirdCode)
        parcel.writeString(planName)
        parcel.writeInt(thirdType)
        parcel.writeString(payTime)
        parcel.writeBigDecimal(payMoney)
        parcel.writeString(account)
        parcel.writeInt(status)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        // Instances are built reflectively through the Parcel constructor
        @JvmField
        val CREATOR: Parcelable.Creator<BoughtPlanInfoBean> = object : Parcelable.Creator<BoughtPlanInfoBean> {
            override fun createFromParcel(source: Parcel?): BoughtPlanInfoBean =
                    BoughtPlanInfoBean::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)

            // Gives an array of the requested size with every slot null, so size 3 yields three
            // null entries.
            override fun newArray(size: Int): Array<BoughtPlanInfoBean?> = arrayOfNulls(size)
        }

        val TAG: String = BoughtPlanInfoBean::class.java.simpleName
    }
}
