/*
 * Makes the ordered level list travel through Android parcels; the Parcel constructor must read
 * the same typed Level list that writeToParcel writes.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class LevelVo
(/**读书领读的等级信息, 按级别从低到高的顺序排*/
        val levelList: List<Level>) : Parcelable {

    // The !! throws if the parcel yields no list.
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(Level.CREATOR)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(levelList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val TAG: String = LevelVo::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<LevelVo> {
            override fun createFromParcel(parcel: Parcel?): LevelVo {
                // Reaches the Parcel constructor by reflection, so its exceptions arrive wrapped
                // in InvocationTargetException.
                return LevelVo::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
            }

            override fun newArray(size: Int): Array<LevelVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
