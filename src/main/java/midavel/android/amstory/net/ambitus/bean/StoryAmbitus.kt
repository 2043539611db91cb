/*
 * Holds one story ambitus record as the server returns it and makes it Parcelable so it can move
 * between Android components. writeToParcel and the Parcel constructor must handle the fourteen
 * properties in the same order with the same types, so adding or reordering a property means
 * changing both. CREATOR rebuilds instances by looking up that Parcel constructor through
 * reflection.
 */
package midavel.android.amstory.net.ambitus.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The last six properties are val, and all but offlineActivityId lack defaults, so Kotlin callers
 * must pass heading, headPic, offlineActivityTitle, storyName and storyContent explicitly, even
 * when they are null.
 */
data class StoryAmbitus(var id: Int = 0,//id
                        var storyid: Int = 0,//故事id
                        var title: String? = null,//场景标题
                        var icon: String? = null,//场景服饰/海报
                        var videourl: String? = null,//视频地址
                        var obligate: String? = null,//我来承担
                        var content: String? = null,//场景内容
                        var allowComment: Boolean = true, // true 允许评论，其余不允许

                        //For AmbitusPK
                        val heading: String?, //场景主标题
                        val headPic: String?, // 场景主题图片
                        val offlineActivityTitle: String?, // 关联的线下活动的title
                        val offlineActivityId: Int = 0, // 关联的线下活动的id
                        val storyName: String?, // 剧本的主标题
                        val storyContent: String? // 剧本的说明
)
    :  Parcelable{


    /**
     * allowComment is read back as a byte, so any nonzero value becomes true, which matches the 1
     * or 0 written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString())

    fun isAllowComment(): Boolean {
        return allowComment
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(storyid)
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(videourl)
        parcel.writeString(obligate)
        parcel.writeString(content)
        // The Boolean goes out as a single byte, 1 for true and 0 for false, because the
        // constructor reads that slot with readByte.
        parcel.writeByte(if (allowComment) 1 else 0)
        parcel.writeString(heading)
        parcel.writeString(headPic)
        parcel.writeString(offlineActivityTitle)
        parcel.writeInt(offlineActivityId)
        parcel.writeString(storyName)
        parcel.writeString(storyContent)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }



    companion object {
        @JvmField val TAG: String = StoryAmbitus::class.java.simpleName
        const val ID = "ID"
        // Instances are built reflectively through the Parcel constructor
        @JvmField val CREATOR: Parcelable.Creator<StoryAmbitus> = object : Parcelable.Creator<StoryAmbitus> {
            // This is equivalent to calling StoryAmbitus(source), but the constructor is found at
            // runtime through getDeclaredConstructor, so renaming or removing it breaks
            // unparcelling at runtime rather than at compile time.
            override fun createFromParcel(source: Parcel?): StoryAmbitus =
                    StoryAmbitus::class.java.getDeclaredConstructor(Parcel::class.java).newInstance(source)
            // Builds the typed array that Parcel needs for arrays of these records; every slot
            // starts as null.
            override fun newArray(size: Int) = arrayOfNulls<StoryAmbitus>(size)
        }
    }



}
