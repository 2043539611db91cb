/*
 * Cover item in the origin story list. It holds either a local file path or a remote URL, with
 * isLocal telling which applies. xml() binds it to the cover layout, and Parcelable lets it travel
 * in a Bundle or Intent.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.R
import android.os.Parcel
import android.os.Parcelable

data class OriginStoryHeaderCover(
    override var isLocal: Boolean,
    var localPath: String? = null,
    var coverUrl: String? = null
): OriginStoryItem(isLocal), Parcelable {

    /**
     * Reads must follow the write order in writeToParcel: the isLocal byte (nonzero means true),
     * then localPath, then coverUrl. A mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isLocal) 1 else 0)
        parcel.writeString(localPath)
        parcel.writeString(coverUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun xml(): Int {
        return R.layout.item_create_origin_story_cover
    }

    companion object CREATOR : Parcelable.Creator<OriginStoryHeaderCover> {
        override fun createFromParcel(parcel: Parcel): OriginStoryHeaderCover {
            return OriginStoryHeaderCover(parcel)
        }

        override fun newArray(size: Int): Array<OriginStoryHeaderCover?> {
            return arrayOfNulls(size)
        }
    }
}
