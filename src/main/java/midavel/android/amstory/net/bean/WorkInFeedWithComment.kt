/*
 * Adds a review count, the latest review and a tag list to Works, and marks the result
 * Serializable.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.net.workTag.bean.WorkTag

import java.io.Serializable

class WorkInFeedWithComment(
    var reviewNum: Int,
    var lastReview: LastReview?,
    var workTagList: List<WorkTag>?
) : Works(), Serializable {

}
