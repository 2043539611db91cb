/*
 * Download failure that carries a numeric cause, a message and the work involved.
 */
package midavel.android.amstory.ui.helper

import midavel.android.amstory.net.work.bean.Works

class DownloadFailException(
    var causeId: Int = 0,
    override var message: String = "",
    /**
     * 待下载的作品
     */
    val work: Works
) : RuntimeException()
