/*
 * Carries one review record (text, sender and recipient ids, parent id, like and sub-comment
 * counts, two timestamp strings) and can be passed as Java Serializable or as an Android Parcel.
 * writeToParcel writes the ten fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR is the entry point Android uses to rebuild instances.
 */
package midavel.android.amstory.net.bean

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ReadPlanReview(
    var content: String?,
    var fromUserId: Int,
    var listId: Int,
    var id: Int,
    var likeCount: Int,
    var parentId: Int,
    var subCommentCount: Int,
    var toUserId: Int,
    var createTime: String?,
    var updateTime: String?
) : Serializable, Parcelable {
    /**
     * Reads by position only, so the order must match writeToParcel exactly; a field added to just
     * one side shifts every later value, e.g. likeCount would be read into id.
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
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeInt(fromUserId)
        parcel.writeInt(listId)
        parcel.writeInt(id)
        parcel.writeInt(likeCount)
        parcel.writeInt(parentId)
        parcel.writeInt(subCommentCount)
        parcel.writeInt(toUserId)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unparcels through a static field named CREATOR, which this named companion provides.
     */
    companion object CREATOR : Parcelable.Creator<ReadPlanReview> {
        override fun createFromParcel(parcel: Parcel): ReadPlanReview {
            return ReadPlanReview(parcel)
        }

        /**
         * Slots start null and are filled later via createFromParcel.
         */
        override fun newArray(size: Int): Array<ReadPlanReview?> {
            return arrayOfNulls(size)
        }
    }


}
