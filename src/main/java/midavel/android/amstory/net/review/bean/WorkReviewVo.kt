/*
 * Bundles a review with the users on either side of it, all nullable, and parcels each part as a
 * nested Parcelable. Each part carries its own class name, so readParcelable rebuilds it with the
 * given class loader, and a null part comes back as null.
 */
package midavel.android.amstory.net.review.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class WorkReviewVo(
        var fromUser: UserDisplay?,
        var toUser: UserDisplay?,
        var workReview: WorkReview?
) : Serializable, Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.readParcelable(WorkReview::class.java.classLoader)) {
    }

    /**
     * Writes run fromUser, toUser, then workReview, matching the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(workReview, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkReviewVo> {
        override fun createFromParcel(parcel: Parcel): WorkReviewVo {
            return WorkReviewVo(parcel)
        }

        override fun newArray(size: Int): Array<WorkReviewVo?> {
            return arrayOfNulls(size)
        }
    }
}
