/*
 * Groups a review with display data for its sender and recipient users, any of the three possibly
 * null, and parcels them as nested Parcelables.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.review.bean.UserDisplay

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class ReadPlanReviewVo(
    var fromUser: UserDisplay?,
    var toUser: UserDisplay?,
    var readPlanReviews: ReadPlanReview?
) : Serializable, Parcelable {
    /**
     * Each read uses the expected type's class loader and must follow writeToParcel's order; a
     * null written there reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(ReadPlanReview::class.java.classLoader)
    ) {
    }

    /**
     * Flags are passed on so nested objects get the same write hints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(readPlanReviews, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReadPlanReviewVo> {
        override fun createFromParcel(parcel: Parcel): ReadPlanReviewVo {
            return ReadPlanReviewVo(parcel)
        }

        override fun newArray(size: Int): Array<ReadPlanReviewVo?> {
            return arrayOfNulls(size)
        }
    }

}
