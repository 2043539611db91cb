/*
 * Holds one top-level story review with its sub-reviews, both users, like flag, text, story cover,
 * title and picture URLs, and can move between components either as a Java Serializable or as an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and Android rebuilds instances through CREATOR.
 */
package midavel.android.amstory.net.review.bean

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 评论bean类
 */
data class MainStoryReview(
    var subReviews:List<StoryReviewVo>,
    var fromUser: UserDisplay,
    var toUser:UserDisplay,
    var storyReview: StoryReview?,
    var likeStatus :Boolean,
    var content:String,
    var introduction:String,
    var storyCoverUrl:String,
    var storyTitle:String,
    var picUrlList:MutableList<String>
) :Serializable,Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving one read without its
     * matching write shifts every later field onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(StoryReviewVo.CREATOR),
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(UserDisplay::class.java.classLoader),
        parcel.readParcelable(StoryReview::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(subReviews)
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeParcelable(storyReview, flags)
        // The boolean travels as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        parcel.writeByte(if (likeStatus) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(introduction)
        parcel.writeString(storyCoverUrl)
        parcel.writeString(storyTitle)
        parcel.writeStringList(picUrlList)
    }

    fun isLikeStatus(): Boolean {
        return likeStatus
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainStoryReview> {
        override fun createFromParcel(parcel: Parcel): MainStoryReview {
            return MainStoryReview(parcel)
        }

        override fun newArray(size: Int): Array<MainStoryReview?> {
            return arrayOfNulls(size)
        }
    }

}
