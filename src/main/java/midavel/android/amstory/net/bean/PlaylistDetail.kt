package midavel.android.amstory.net.bean

import midavel.android.amstory.net.work.bean.Works

/**
 * 歌单详情. id -1 marks a list that is not a stored playlist.
 */
data class PlaylistDetail(
        var id: Int = 0,
        var userId: Int = 0,
        var name: String? = null,
        var imgPic: String? = null,
        var nickname: String? = null,
        var headImgUrl: String? = null,
        var judgeCount: Int = 0,
        var works: List<Works> = listOf()
)
