/*
 * Microphone page response holding nullable worksList and likeStorys lists, either of which may be
 * absent.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.work.bean.Works

data class MicrophonePageData(
    val worksList: List<Works>?,
    val likeStorys: List<Story>?
)
