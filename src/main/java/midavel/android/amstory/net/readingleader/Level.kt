/*
 * Describes one level by number, name, point limit and reward count, and flattens it into a Parcel
 * as three ints and one string. The Parcel constructor reads them back in write order, and CREATOR
 * calls it by reflection.
 */
package midavel.android.amstory.net.readingleader

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Level(
        val level: Int = 0,
        val name: String = "",
        val pointLimit: Int = 0,
        val rewardCount: Int = 0
):Parcelable {

    /**
     * The order is int, string, int, int, mirroring writeToParcel. A null name in the parcel
     * throws at the !! check.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(level)
            writeString(name)
            writeInt(pointLimit)
            writeInt(rewardCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Level> = object : Parcelable.Creator<Level> {

            // Instantiates through the Parcel constructor via reflection
            override fun createFromParcel(source: Parcel?): Level {
                return Level::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            }

            override fun newArray(size: Int): Array<Level?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Holds the simple class name, "Level", for use as a label.
         */
        @JvmField
        val TAG: String = Level::class.java.simpleName
    }
}
