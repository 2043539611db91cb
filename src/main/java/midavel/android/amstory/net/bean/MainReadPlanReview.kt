/*
 * Carries one top-level reading-plan review with its author, the addressed user, its sub-replies
 * and a like flag. It can travel as a Parcel or as a Serializable. The Parcel fields are written
 * and read in one fixed shared order.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.review.bean.UserDisplay

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class MainReadPlanReview(
        var fromUser: UserDisplay?,
        var subReviews: MutableList<ReadPlanReviewVo>?,
        var toUser: UserDisplay?,
        var planReview: ReadPlanReview?,
        var likeStatus: Boolean = false) : Serializable, Parcelable {
    /**
     * The read order must mirror writeToParcel field for field. A typed list written as null comes
     * back through createTypedArrayList as null, which the nullable subReviews accepts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.createTypedArrayList(ReadPlanReviewVo.CREATOR),
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.readParcelable(ReadPlanReview::class.java.classLoader),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeTypedList(subReviews)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(planReview, flags)
        // The like flag is written as 1 or 0 and is rebuilt by comparing the byte with zero.
        parcel.writeByte(if (likeStatus) 1 else 0)
    }

    fun isLikeStatus(): Boolean {
        return likeStatus
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainReadPlanReview> {
        override fun createFromParcel(parcel: Parcel): MainReadPlanReview {
            return MainReadPlanReview(parcel)
        }

        override fun newArray(size: Int): Array<MainReadPlanReview?> {
            return arrayOfNulls(size)
        }
    }


}
