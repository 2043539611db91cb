/*
 * Holds one top-level playlist review with the user who wrote it, the user it answers, its nested
 * sub-reviews and whether it is liked. It can be passed between Android components through Parcel,
 * and it also implements Serializable.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.review.bean.UserDisplay

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class MainPlaylistReview(
        var fromUser: UserDisplay?,
        var subReviews: MutableList<PlaylistReviewVo>?,
        var toUser: UserDisplay?,
        var playListReviews: PlaylistReview?,
        var likeStatus: Boolean = false) : Serializable, Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel writes them: fromUser, the sub-review
     * list, toUser, the review, then the like flag. Changing the order on one side only shifts
     * every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.createTypedArrayList(PlaylistReviewVo),
            parcel.readParcelable(UserDisplay::class.java.classLoader),
            parcel.readParcelable(PlaylistReview::class.java.classLoader),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromUser, flags)
        parcel.writeTypedList(subReviews)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(playListReviews, flags)
        // The flag is stored as one byte, with true written as 1; reading treats any nonzero byte
        // as true.
        parcel.writeByte(if (likeStatus) 1 else 0)
    }

    fun isLikeStatus(): Boolean {
        return likeStatus
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainPlaylistReview> {
        override fun createFromParcel(parcel: Parcel): MainPlaylistReview {
            return MainPlaylistReview(parcel)
        }

        override fun newArray(size: Int): Array<MainPlaylistReview?> {
            return arrayOfNulls(size)
        }
    }

}
