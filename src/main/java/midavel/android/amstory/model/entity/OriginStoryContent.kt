/*
 * One text and image block of a story being created, shown with the content item layout. toJson
 * builds the upload form, where the cover URL comes from the caller. toDbText builds the draft
 * form, which stores the local path or the remote URL depending on isLocal. The block can also
 * travel in a Parcel.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.R

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class OriginStoryContent(override var isLocal: Boolean, var text: String?, var imageUrl: String?, var localPath: String?): OriginStoryItem(isLocal), Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: the flag byte, then text,
     * imageUrl and localPath.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Ignores both image fields. A null text or coverUrl removes that key, because JSONObject.put
     * with null drops the mapping.
     */
    fun toJson(order: Int, coverUrl: String?): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("order", order)
            obj.put("content", text)
            obj.put("coverUrl", coverUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj
    }

    /**
     * 转换成写入草稿箱字段
     */
    fun toDbText(order: Int): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("isLocal", isLocal)
            obj.put("order", order)
            obj.put("content", text)
            // For example, isLocal true with localPath "/a.jpg" stores coverUrl "/a.jpg", and
            // imageUrl is not saved.
            obj.put("coverUrl", if (isLocal) localPath else imageUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj
    }

    /**
     * 检查图片字段是否为空
     * @return true: 图片字段为空
     */
    fun isImageBlank(): Boolean {
        // Uses the same isLocal choice as toDbText, so a remote item with only localPath set
        // counts as blank.
        return if (isLocal) localPath.isNullOrBlank() else imageUrl.isNullOrBlank()
    }

    companion object CREATOR : Parcelable.Creator<OriginStoryContent> {
        override fun createFromParcel(parcel: Parcel): OriginStoryContent {
            return OriginStoryContent(parcel)
        }

        override fun newArray(size: Int): Array<OriginStoryContent?> {
            return arrayOfNulls(size)
        }
    }

    override fun xml(): Int {
        return R.layout.item_create_origin_story_content
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 or 0, and the Parcel constructor reads any nonzero byte as true.
        parcel.writeByte(if (isLocal) 1 else 0)
        parcel.writeString(text)
        parcel.writeString(imageUrl)
        parcel.writeString(localPath)
    }

    override fun describeContents(): Int {
        return 0
    }


}
