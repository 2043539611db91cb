/*
 * Holds one story review's fields and lets it travel through a Parcel as well as through Java
 * serialization. writeToParcel and the Parcel constructor work as a pair: the constructor reads
 * the fourteen values back in exactly the order they were written. The CREATOR companion hands
 * each parcel to that constructor.
 */
package midavel.android.amstory.net.review.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The last five properties have no defaults, so every caller must pass duration, voiceUrl,
 * infoType and both times.
 */
data class StoryReview(
    var content: String? = null,
    var fromUserId: Int = 0,
    var storyId: Int = 0,
    var id: Int = 0,
    var likeCount: Int = 0,
    var parentId: Int = 0,
    var subCommentCount: Int = 0,
    var toUserId: Int = 0,
    var score: Int = 0,
    var duration: String?,
    var voiceUrl: String?,
    var infoType: Short,
    var createTime: String?,
    var updateTime: String?
) : Serializable, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().toShort(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeInt(fromUserId)
        parcel.writeInt(storyId)
        parcel.writeInt(id)
        parcel.writeInt(likeCount)
        parcel.writeInt(parentId)
        parcel.writeInt(subCommentCount)
        parcel.writeInt(toUserId)
        parcel.writeInt(score)
        parcel.writeString(duration)
        parcel.writeString(voiceUrl)
        // infoType is widened to Int here and narrowed back with toShort in the Parcel
        // constructor, so both sides must change together.
        parcel.writeInt(infoType.toInt())
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoryReview> {
        override fun createFromParcel(parcel: Parcel): StoryReview {
            return StoryReview(parcel)
        }

        override fun newArray(size: Int): Array<StoryReview?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * requestValue is a Short, the same type as infoType.
     */
    enum class CommentType(val requestValue: Short) {
        TYPE_TEXT(1), //文本评论
        TYPE_AUDIO(2), //音频评论
    }
}
