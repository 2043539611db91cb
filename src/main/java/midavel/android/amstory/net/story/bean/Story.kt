/*
 * Serializable story record whose JSON content is parsed lazily into a sorted Sentence array. The
 * text property joins those sentences into indented lines, and the introduction helpers fall back
 * to text when introduction is null or empty.
 */
package midavel.android.amstory.net.story.bean

import android.text.TextUtils
import com.google.gson.Gson
import java.io.Serializable
import java.util.Arrays
import kotlin.jvm.JvmField

open class Story : Serializable {
    var id = 0
    var userId = 0
    var setId = 0
    var readGuide: String? = ""
    var title = ""
    var press: String? = null
    var author: String? = null
    var content: String? = null
    var guide: String? = null
    var price = 0
    var valid = 1
    var coverUrl = ""
    var preCoverUrl = ""
    var createTime: String? = null
    var updateTime: String? = null
    var introduction: String? = null
    var isSet = 0
    var albumIdList: List<Int>? = null
    /**
     * Parsed only once, on first read, from content, so later changes to content are not seen
     * here.
     */
    val sentences: Array<Sentence> by lazy {
        initSentences()
    }

    var draft = 0
    var readTime: String? = null
    var recommend = 0
    var likeCount = 0
    var tellCount = 0
    var score = 0.0
    var timeLine = 0.0
    var suggestedReadingDuration = 0
    var read = false
    var like = false

    /**
     * 保留字段：故事作者的时长
     */
    @Deprecated("")
    var duration: String? = null

    /**
     * 保留字段：故事作者头像
     */
    var headImgUrl: String? = null

    /**
     * 保留字段：故事作者名字
     */
    var username: String? = null
    var defaultBackGroundMusicId = 0

    /**
     * 保存了故事所选的可访问的租期
     */
    var leaseTerm = 0
    var backgroundUrl: String? = null

    /**
     * 故事与标签的关联列表
     */
    var newTagList: List<TagRelation>? = null

    fun isLike(): Boolean = like

    fun isRead(): Boolean = read

    fun getIsSet(): Int = isSet

    fun setIsSet(value: Int) {
        isSet = value
    }

    /**
     * 获取故事的正文
     *
     * @return
     */
    val text: String
        get() {
            val sb = StringBuilder()
            for (sentence in sentences) {
                // Each sentence becomes an eight-space indented line ending in CRLF, so sentences
                // A and B give two indented lines; no sentences give an empty string.
                sb.append("        ").append(sentence.content).append("\r\n")
            }
            return sb.toString()
        }

    /**
     * 故事的简介或故事的正文（去除首尾空白）
     *
     * @return
     */
    fun getDisplayIntroduction(): String {
        return if (TextUtils.isEmpty(introduction)) {
            // The trim predicate strips every char up to space, control chars included.
            text.trim { it <= ' ' }
        } else getStyleIntroduction().trim { it <= ' ' }
    }

    val displayIntroductionNoTrim: String
        get() = if (TextUtils.isEmpty(introduction)) {
            text
        } else getStyleIntroduction()

    /**
     * 对简介段落缩进
     *
     * @return
     */
    protected fun getStyleIntroduction(): String {
        // Indents the first line and each line after a newline, so "a\nb" becomes eight spaces, a,
        // CRLF, eight spaces, b.
        return if (!TextUtils.isEmpty(introduction)) {
            "        " + introduction!!.replace("\n".toRegex(), "\r\n        ")
        } else ""
    }

    val styleReadGuide: String
        get() = if (!TextUtils.isEmpty(readGuide)) {
            "        " + readGuide!!.replace("\n".toRegex(), "\r\n        ")
        } else ""

    /**
     * 初始化每一句
     *
     * @return
     */
    protected fun initSentences(): Array<Sentence> {
        return try {
            // Content must be a JSON array of Sentence; null or malformed content, or a failure
            // while sorting, lands in the catch and yields an empty array.
            val sentences: Array<Sentence> = Gson().fromJson(
                content,
                Array<Sentence>::class.java
            )
            // Sorts by Sentence's natural ordering, so the order in the JSON does not matter.
            Arrays.sort(sentences)
            sentences
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }

    companion object {
        @JvmField
        val TAG: String = Story::class.java.simpleName
        const val STORY_ID = "story_id"
        const val PRICE = "price"
    }

}
