/*
 * Holds one review of a playlist so it can move between Android components, either by Java
 * serialization or as a Parcel. The Parcel constructor reads the ten fields in the same order
 * writeToParcel writes them: content, the seven Int fields, then the two time strings.
 */
package midavel.android.amstory.net.bean

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PlaylistReview(var content: String?,
                          var fromUserId: Int,
                          var listId: Int,
                          var id: Int,
                          var likeCount: Int,
                          var parentId: Int,
                          var subCommentCount: Int,
                          var toUserId: Int,
                          var createTime: String?,
                          var updateTime: String?) : Serializable, Parcelable {

    /**
     * Fields are read by position, so adding or reordering a property means changing this
     * constructor and writeToParcel together, or values land in the wrong properties.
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
        // content, createTime and updateTime may be null; writeString accepts null and readString
        // returns it.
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

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this object by the name CREATOR when unparceling; newArray only
     * allocates an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<PlaylistReview> {
        override fun createFromParcel(parcel: Parcel): PlaylistReview {
            return PlaylistReview(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistReview?> {
            return arrayOfNulls(size)
        }
    }

}
