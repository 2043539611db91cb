/*
 * Four functions build the same reply line for work, playlist, read plan and story reviews,
 * differing only in which nested review supplies the content. Without a replied-to user the line
 * is the author tag, a full-width colon and the content; with one it is the author tag, 回复, the
 * replied-to user tag, the colon and the content. Each user tag holds the id as an attribute and
 * the escaped nickname as its body.
 */
package midavel.android.amstory.adapter.review

import midavel.android.amstory.net.bean.PlaylistReviewVo
import midavel.android.amstory.net.bean.ReadPlanReviewVo
import midavel.android.amstory.net.review.bean.StoryReviewVo
import midavel.android.amstory.net.review.bean.WorkReviewVo

import java.util.Locale

/**
 * Builds the markup for review lines, tagging the author and the replied-to user.
 */
object ReviewKit {

    @JvmStatic
    fun getFixWorkReviewInfo(subReview: WorkReviewVo): String {
        // fromUser is required, since the !! below throws NullPointerException when it is null.
        // Example: id 7, nickname A&B, content hi and no toUser give <html><body><fromUser
        // id="7">A&amp;B</fromUser>：hi</body></html>.
        val fromUser = subReview.fromUser
        val toUser = subReview.toUser
        // A missing workReview leaves content null; escapeXml passes null through and %s then
        // prints the text null.
        val content = if (subReview.workReview != null) subReview.workReview!!.content else null
        var text: String
        if (toUser == null) {
            text = String.format(Locale.CHINA, "<fromUser id=\"%d\">%s</fromUser>：%s", fromUser!!.id, escapeXml(fromUser.nickname), escapeXml(content))
        } else {
            val formatName = "<fromUser id=\"%d\">%s</fromUser> 回复 <toUser id=\"%d\">%s</toUser>：%s"
            text = String.format(Locale.CHINA, formatName, fromUser!!.id, escapeXml(fromUser.nickname), toUser.id, escapeXml(toUser.nickname), escapeXml(content))
        }
        return getWellFormedXml(text)
    }

    @JvmStatic
    fun getFixPlaylistReviewInfo(subReview: PlaylistReviewVo): String {
        val fromUser = subReview.fromUser
        val toUser = subReview.toUser
        // Same layout as getFixWorkReviewInfo, with content from playListReviews.
        val content = if (subReview.playListReviews != null) subReview.playListReviews!!.content else null
        var text: String
        if (toUser == null) {
            text = String.format(Locale.CHINA, "<fromUser id=\"%d\">%s</fromUser>：%s", fromUser!!.id, escapeXml(fromUser.nickname), escapeXml(content))
        } else {
            val formatName = "<fromUser id=\"%d\">%s</fromUser> 回复 <toUser id=\"%d\">%s</toUser>：%s"
            text = String.format(Locale.CHINA, formatName, fromUser!!.id, escapeXml(fromUser.nickname), toUser.id, escapeXml(toUser.nickname), escapeXml(content))
        }
        return getWellFormedXml(text)
    }

    @JvmStatic
    fun getFixReadPlanReviewInfo(subReview: ReadPlanReviewVo): String {
        val fromUser = subReview.fromUser
        val toUser = subReview.toUser
        // Same layout, with content from readPlanReviews.
        val content = if (subReview.readPlanReviews != null) subReview.readPlanReviews!!.content else null
        var text: String
        if (toUser == null) {
            text = String.format(Locale.CHINA, "<fromUser id=\"%d\">%s</fromUser>：%s", fromUser!!.id, escapeXml(fromUser.nickname), escapeXml(content))
        } else {
            val formatName = "<fromUser id=\"%d\">%s</fromUser> 回复 <toUser id=\"%d\">%s</toUser>：%s"
            text = String.format(Locale.CHINA, formatName, fromUser!!.id, escapeXml(fromUser.nickname), toUser.id, escapeXml(toUser.nickname), escapeXml(content))
        }
        return getWellFormedXml(text)
    }

    @JvmStatic
    fun getFixStoryReviewInfo(subReview: StoryReviewVo): String {
        val fromUser = subReview.fromUser
        val toUser = subReview.toUser
        // Same layout, with content from storyReview.
        val content = if (subReview.storyReview != null) subReview.storyReview!!.content else null
        var text: String
        if (toUser == null) {
            text = String.format(Locale.CHINA, "<fromUser id=\"%d\">%s</fromUser>：%s", fromUser!!.id, escapeXml(fromUser.nickname), escapeXml(content))
        } else {
            val formatName = "<fromUser id=\"%d\">%s</fromUser> 回复 <toUser id=\"%d\">%s</toUser>：%s"
            text = String.format(Locale.CHINA, formatName, fromUser!!.id, escapeXml(fromUser.nickname), toUser.id, escapeXml(toUser.nickname), escapeXml(content))
        }
        return getWellFormedXml(text)
    }

    /**
     * Wrapping in html and body gives the tags a single root element. Nicknames and content are
     * escaped before they are inserted.
     */
    private fun getWellFormedXml(origin: String): String {
        return "<html><body>$origin</body></html>"
    }

    private fun escapeXml(value: String?): String? {
        // Ampersands are replaced first, since replacing them later would turn the &lt; and &gt;
        // just inserted into &amp;lt; and &amp;gt;.
        return value?.replace("&", "&amp;")?.replace("<", "&lt;")?.replace(">", "&gt;")
    }
}
