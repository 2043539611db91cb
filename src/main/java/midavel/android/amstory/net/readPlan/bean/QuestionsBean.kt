/*
 * QuestionsBean holds one question record of nine fields and lets it travel inside an Android
 * Parcel. writeToParcel writes the fields in declaration order, and the secondary constructor
 * reads them back in that same order, so the two must always change together. CREATOR rebuilds an
 * instance by finding that constructor through reflection.
 */
package midavel.android.amstory.net.readplan.bean

import android.os.Parcel
import android.os.Parcelable

data class QuestionsBean(
        var id: Int = 0,
        var questionType: Int = 0,
        var planId: Int = 0,
        var questionName: String? = null,
        var answerName: String? = null,
        var createTime: String? = null,
        var orderNum: Int = 0,
        var rightAnswer: String? = null,
        var status: Int = 0
) : Parcelable {
        /**
         * Reads are positional: ints and strings come back in exactly the sequence writeToParcel
         * used, so moving or adding a field in only one of the two shifts every later value into
         * the wrong property.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeInt(questionType)
                parcel.writeInt(planId)
                // The String fields are nullable, and writeString and readString carry a null
                // through unchanged.
                parcel.writeString(questionName)
                parcel.writeString(answerName)
                parcel.writeString(createTime)
                parcel.writeInt(orderNum)
                parcel.writeString(rightAnswer)
                parcel.writeInt(status)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                /**
                 * TAG is the simple class name, "QuestionsBean", exposed to Java as a static
                 * getter.
                 */
                @JvmStatic
                val TAG: String = QuestionsBean::class.java.simpleName

                @JvmField
                val CREATOR: Parcelable.Creator<QuestionsBean> = object : Parcelable.Creator<QuestionsBean> {
                        // Instantiated through the Parcel constructor looked up by reflection
                        override fun createFromParcel(parcel: Parcel?): QuestionsBean {
                                // If the Parcel constructor were removed or its parameter changed,
                                // this lookup would fail with NoSuchMethodException only at
                                // unparcel time, not at compile time.
                                return QuestionsBean::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
                        }

                        override fun newArray(size: Int): Array<QuestionsBean?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
