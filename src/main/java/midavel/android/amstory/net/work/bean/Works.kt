/*
 * Works describes one story recording as a Room table row; most fields become columns, but badge,
 * isPlaying, tagList and planIds are marked @Ignore, so they live only in memory and read back as
 * null or false after a load. The class is Serializable and can be built empty and then filled
 * through its setters, or through one of two full constructors that copy every argument into the
 * matching property. genJsonStr turns a subset of those properties into a JSON string.
 */
package midavel.android.amstory.net.work.bean

import midavel.android.amstory.net.badge.bean.Badge
import midavel.android.amstory.net.readplan.bean.WorkFinishPlanBean
import midavel.android.amstory.net.story.bean.TagRelation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

@Entity
open class Works : Serializable {

    constructor()

    @Ignore
    constructor(
        id: Int,
        storyId: Int,
        userId: Int,
        username: String,
        url: String,
        likeCount: Int,
        storyTitle: String,
        updateTime: String,
        valid: Int,
        headImgUrl: String,
        coverUrl: String,
        like: Boolean,
        duration: String,
        reviewCount: Int,
        listenCount: Int,
        badge: Badge,
        isPlaying: Boolean,
        tagList: MutableList<TagRelation>,
        price: Int,
        soundCardId: Int,
        planIds: List<WorkFinishPlanBean>?,
    ) {
        this.id = id
        this.storyId = storyId
        this.userId = userId
        this.username = username
        this.url = url
        this.likeCount = likeCount
        this.storyTitle = storyTitle
        this.updateTime = updateTime
        this.valid = valid
        this.headImgUrl = headImgUrl
        this.coverUrl = coverUrl
        this.like = like
        this.duration = duration
        this.reviewCount = reviewCount
        this.listenCount = listenCount
        this.badge = badge
        this.isPlaying = isPlaying
        this.tagList = tagList
        this.price = price
        this.soundCardId = soundCardId
        this.planIds = planIds
    }

    constructor(
        id: Int,
        storyId: Int,
        userId: Int,
        username: String,
        url: String,
        likeCount: Int,
        storyTitle: String,
        updateTime: String,
        valid: Int,
        headImgUrl: String,
        coverUrl: String,
        like: Boolean,
        duration: String,
        reviewCount: Int,
        listenCount: Int,
        isPlaying: Boolean,
        price: Int,
        soundCardId: Int,
        order: Int,
        workType: Int,
        lrc: String?,
        badge: Badge?,
        tagList: MutableList<TagRelation>?,
        planIds: List<WorkFinishPlanBean>?
    ) {
        this.id = id
        this.storyId = storyId
        this.userId = userId
        this.username = username
        this.url = url
        this.likeCount = likeCount
        this.storyTitle = storyTitle
        this.updateTime = updateTime
        this.valid = valid
        this.headImgUrl = headImgUrl
        this.coverUrl = coverUrl
        this.like = like
        this.duration = duration
        this.reviewCount = reviewCount
        this.listenCount = listenCount
        this.isPlaying = isPlaying
        this.price = price
        this.soundCardId = soundCardId
        this.order = order
        this.workType = workType
        this.lrc = lrc
        this.badge = badge
        this.tagList = tagList
        this.planIds = planIds
    }

    var username: String = ""
    var url: String = ""
    @ColumnInfo(name = "story_title")
    var storyTitle: String = ""
    @ColumnInfo(name = "update_time")
    var updateTime: String = ""
    /**
     * Defaults to 1, not 0, for objects made with the empty constructor.
     */
    var valid: Int = 1
    @ColumnInfo(name = "head_img_url")
    var headImgUrl: String = ""
    @ColumnInfo(name = "cover_url")
    var coverUrl: String = ""
    var duration: String = ""

    @PrimaryKey
    var id: Int = 0

    @ColumnInfo(name = "story_id")
    var storyId: Int = 0

    @ColumnInfo(name = "user_id")
    var userId: Int = 0
    @ColumnInfo(name = "like_count")
    var likeCount: Int = 0
    var like: Boolean = false
    @ColumnInfo(name = "review_count")
    var reviewCount: Int = 0
    @ColumnInfo(name = "listen_count")
    var listenCount: Int = 0
    /**
     * Not stored: after a read from the table this stays null whatever it held when saved; the
     * same holds for the three fields below.
     */
    @Ignore
    var badge: Badge? = null
    @Ignore
    var isPlaying: Boolean = false
    @Ignore
    var tagList: MutableList<TagRelation>? = null
    var price: Int = 0
    @ColumnInfo(name = "sound_card_id")
    var soundCardId: Int = 0
    @Ignore
    var planIds: List<WorkFinishPlanBean>? = null

    /**
     * Indexed, so queries that filter or sort on this column can use the index.
     */
    @ColumnInfo(index = true)
    var order: Int = 0
    @ColumnInfo(name = "work_type")
    var workType: Int = 0    // 作品其他类型

    var lrc:String? = null  // 整部作品的歌词


    /**
     * Writes only the listed properties, under camelCase keys rather than the column names;
     * updateTime, price, soundCardId, order, workType, lrc and the ignored fields are left out.
     * Example: a default object gives valid 1, like false and empty strings.
     */
    fun genJsonStr(): String {
        val jsonObj = JSONObject()
        jsonObj["id"] = id
        jsonObj["storyId"] = storyId
        jsonObj["userId"] = userId
        jsonObj["username"] = username
        jsonObj["url"] = url
        jsonObj["likeCount"] = likeCount
        jsonObj["storyTitle"] = storyTitle
        jsonObj["valid"] = valid
        jsonObj["headImgUrl"] = headImgUrl
        jsonObj["coverUrl"] = coverUrl
        jsonObj["like"] = like
        jsonObj["duration"] = duration
        jsonObj["reviewCount"] = reviewCount
        jsonObj["listenCount"] = listenCount
        return jsonObj.toString()
    }

    companion object {
        const val LRC = "lrc"
        @JvmField
        val TAG: String = Works::class.java.simpleName
    }
}
