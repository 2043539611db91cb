/*
 * Bundles a review with the users on both sides of it. It parcels the three as nested Parcelables
 * and reads them back in the order fromUser, toUser, storyReview.
 */
package midavel.android.amstory.net.review.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class StoryReviewVo(
    var fromUser: UserDisplay? = null,
    var toUser: UserDisplay? = null,
    var storyReview: StoryReview? = null
) : Serializable, Parcelable {
    /**
     * Each readParcelable gets the class loader of the expected type so the stored class name can
     * be resolved, and a null written on the other side comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(StoryReview::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(storyReview, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoryReviewVo> {
        override fun createFromParcel(parcel: Parcel): StoryReviewVo {
            return StoryReviewVo(parcel)
        }

        override fun newArray(size: Int): Array<StoryReviewVo?> {
            return arrayOfNulls(size)
        }
    }
}
