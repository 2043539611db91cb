/*
 * Holds one review record (its text, author, target user, work and parent ids, like and
 * sub-comment counts, timestamps), which can pass between Android components by Java serialization
 * or a Parcel. writeToParcel writes the fields in a fixed order and the Parcel constructor reads
 * them back in that same order, so the two must always change together.
 */
package midavel.android.amstory.net.review.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class WorkReview(
        var content: String?,
        var fromUserId: Int,
        var workId: Int,
        var id: Int,
        var likeCount: Int,
        var parentId: Int,
        var subCommentCount: Int,
        var toUserId: Int,
        var createTime: String?,
        var updateTime: String?
) : Serializable, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving one field
     * on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeInt(fromUserId)
        parcel.writeInt(workId)
        parcel.writeInt(id)
        parcel.writeInt(likeCount)
        parcel.writeInt(parentId)
        parcel.writeInt(subCommentCount)
        parcel.writeInt(toUserId)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what Android's Parcelable lookup requires; newArray returns an array of
     * nulls for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<WorkReview> {
        override fun createFromParcel(parcel: Parcel): WorkReview {
            return WorkReview(parcel)
        }

        override fun newArray(size: Int): Array<WorkReview?> {
            return arrayOfNulls(size)
        }
    }
}
