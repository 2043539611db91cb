package midavel.android.amstory.db.entity

import midavel.android.amstory.net.review.bean.StoryReview

/**
 * 发布评论时需要的信息
 */
data class StoryReviewPublishEntity(
        /**
         * 发表评论的故事id
         */
        var storyId:Int,

        /**
         * 评论文字内容
         */
        var textContent:String,
        /**
         * 评论多媒体 本地路径
         */
        var audioLocalFilePath:String?,
        /**
         * 评论多媒体,时长
         */
        var audioDuration:Int,
        /**
         * 评论多媒体 远程路径
         */
        var audioUrl:String?,
        /**
         * 评论图片 远程路径
         */
        var picList:List<String>,
        /**
         * 已输入内容的评论类型
         */
        var inputType: StoryReview.CommentType
)
