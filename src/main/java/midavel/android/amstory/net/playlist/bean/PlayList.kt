/*
 * Immutable serializable playlist record. Every property has a default, so it can be built with no
 * arguments, and the data class supplies equality, hashing and copy.
 */
package midavel.android.amstory.net.playlist.bean

import java.io.Serializable
import kotlin.jvm.JvmField

data class PlayList(
    val id: Int = 0,
    val name: String = "",
    val userId: Int = 0,
    val createTime: String = "",
    val updateTime: String = "",
    val cover: String? = "",
    val imgPic: String = ""
) : Serializable{
    companion object {
        @JvmField
        val TAG: String = PlayList::class.java.simpleName

        const val ID = "id"

        /**
         * 本地歌单_添加功能_id
         */
        const val LOCAL_ADD_FUNCTION_ID = -10086
    }

}
