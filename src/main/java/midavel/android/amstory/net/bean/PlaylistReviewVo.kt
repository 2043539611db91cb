/*
 * Groups a playlist review with the users on both sides of it so all three travel as one
 * Parcelable or Serializable object. Each part is written as a nested Parcelable and read back in
 * the same order: fromUser, toUser, then the review.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.review.bean.UserDisplay

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Description:书单评论封装
 */

class PlaylistReviewVo(var fromUser: UserDisplay?,
                       var toUser: UserDisplay?,
                       var playListReviews: PlaylistReview?) : Serializable, Parcelable {
    /**
     * Each class loader lets readParcelable rebuild the nested type, and any of the three parts
     * may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.readParcelable(PlaylistReview::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(playListReviews, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistReviewVo> {
        override fun createFromParcel(parcel: Parcel): PlaylistReviewVo {
            return PlaylistReviewVo(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistReviewVo?> {
            return arrayOfNulls(size)
        }
    }

}
