/*
 * Holds the details of a reading plan, with its creator's nickname and avatar URL and its works;
 * nickname and headImgUrl cannot be reassigned.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.work.bean.Works

import java.util.Date

data class ReadPlanDetail(
        var id: Int,
        var name: String,
        var userId: Int,
        var createTime: Date,
        var updateTime: Date,
        var hotStatus: Int,
        var valid: Int,
        var imgPic: String,
        var judgeCount: Int,
        var readCount: Int,
        var likeCount: Int,
        val nickname: String,
        val headImgUrl: String,
        var works: List<Works>
)
