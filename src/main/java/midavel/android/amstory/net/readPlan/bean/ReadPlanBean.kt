/*
 * ReadPlanBean bundles one plan with its lists of questions and pictures and makes the whole group
 * Parcelable. The plan goes in as a nested Parcelable, and the two lists go in as typed lists
 * whose elements are rebuilt by the CREATOR of QuestionsBean and PicsBean. The constructor reads
 * in the same order that writeToParcel writes: plan, then questions, then pics.
 */
package midavel.android.amstory.net.readplan.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *导读bean
 *
 */
data class ReadPlanBean(
        var plan: PlanBean? = null,
        var questions: List<QuestionsBean>? = null,
        var pics: List<PicsBean>? = null
) : Parcelable {
        /**
         * readParcelable needs PlanBean's class loader to find its creator. Each
         * createTypedArrayList pairs with a writeTypedList below, and a null list comes back as
         * null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable(PlanBean::class.java.classLoader),
                parcel.createTypedArrayList(QuestionsBean.CREATOR),
                parcel.createTypedArrayList(PicsBean.CREATOR)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The flags are passed on so that the nested plan is written under the same rules
                // as its container.
                parcel.writeParcelable(plan, flags)
                parcel.writeTypedList(questions)
                parcel.writeTypedList(pics)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                val TAG: String = ReadPlanBean::class.java.simpleName
                @JvmField
                val CREATOR: Parcelable.Creator<ReadPlanBean> = object : Parcelable.Creator<ReadPlanBean> {
                        // Instantiated through the Parcel constructor looked up by reflection
                        override fun createFromParcel(parcel: Parcel?): ReadPlanBean {
                                // Creation depends on reflection finding the Parcel constructor,
                                // so that constructor's signature must stay as declared.
                                return ReadPlanBean::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(parcel)
                        }

                        override fun newArray(size: Int): Array<ReadPlanBean?> {
                                return arrayOfNulls(size)
                        }
                }
                /**
                 * These are compile-time constants and are inlined into each place that uses them.
                 */
                const val ID = "ReadPlanBean_id"
                const val READ_PLAN_TYPE = "ReadPlanBean_read_plan_type"
        }
}
