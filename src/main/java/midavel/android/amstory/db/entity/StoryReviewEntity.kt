package midavel.android.amstory.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 故事评论发布表
 */
@Entity
data class StoryReviewEntity(

        /**
         * 发表评论的故事id
         */
        @PrimaryKey
        @ColumnInfo(name = "story_id")
        var storyId:Int,
        /**
         * 评论内容
         */
        @ColumnInfo(name = "text_content")
        var textContent:String,
        /**
         * 多媒体评论本地路径
         */
        @ColumnInfo(name = "audio_local_file_path")
        var audioLocalFilePath:String?,
        /**
         * 多媒体评论时长
         */
        @ColumnInfo(name = "audio_duration")
        var audioDuration:Int,

)
