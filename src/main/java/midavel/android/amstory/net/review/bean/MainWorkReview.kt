/*
 * Carries one top-level work review with its sub-reviews, both users and a like flag, and can move
 * as a Java Serializable or an Android Parcel. Every field but likeStatus may be null, and
 * likeStatus defaults to false.
 */
package midavel.android.amstory.net.review.bean

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class MainWorkReview(
    var fromUser: UserDisplay?,
    var subReviews: List<WorkReviewVo>?,
    var toUser: UserDisplay?,
    var workReview: WorkReview?,
    var likeStatus:Boolean = false
):Serializable, Parcelable {
    /**
     * The read order must mirror writeToParcel: fromUser, subReviews, toUser, workReview, then the
     * like byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.createTypedArrayList(WorkReviewVo.CREATOR),
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(WorkReview::class.java.classLoader),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeTypedList(subReviews)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(workReview, flags)
        // Written as 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (likeStatus) 1 else 0)
    }

    fun isLikeStatus(): Boolean {
        return likeStatus
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainWorkReview> {
        override fun createFromParcel(parcel: Parcel): MainWorkReview {
            return MainWorkReview(parcel)
        }

        override fun newArray(size: Int): Array<MainWorkReview?> {
            return arrayOfNulls(size)
        }
    }
}
