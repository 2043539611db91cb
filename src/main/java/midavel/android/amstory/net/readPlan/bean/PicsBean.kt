/*
 * Holds one picture record tied to a plan and implements Parcelable so Android can pass it between
 * components.
 */
package midavel.android.amstory.net.readplan.bean

import android.os.Parcel
import android.os.Parcelable

data class PicsBean(
    var id: Int = 0,
    var planId: Int = 0,
    var mainPic: String? = null,
    var createTime: String? = null,
    var status: Int = 0,
    var widthNum: Int = 0,
    var longNum: Int = 0,
    var picType: Int = 0) : Parcelable {
  /**
   * Fields must be read in the same order writeToParcel writes them; reordering either side shifts
   * every later field.
   */
  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readInt(),
      parcel.readString(),
      parcel.readString(),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readInt()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeInt(planId)
    parcel.writeString(mainPic)
    parcel.writeString(createTime)
    parcel.writeInt(status)
    parcel.writeInt(widthNum)
    parcel.writeInt(longNum)
    parcel.writeInt(picType)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android finds this companion by its CREATOR name to rebuild instances from a Parcel.
   */
  companion object CREATOR : Parcelable.Creator<PicsBean> {
    override fun createFromParcel(parcel: Parcel): PicsBean {
      return PicsBean(parcel)
    }

    override fun newArray(size: Int): Array<PicsBean?> {
      return arrayOfNulls(size)
    }
  }
}
