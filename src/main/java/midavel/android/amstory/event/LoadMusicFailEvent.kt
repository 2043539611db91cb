/*
 * Bus event reporting a failed music load: the failure type, an optional error message, and the
 * Works involved.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus
import midavel.android.amstory.enums.LoadMusicFailType
import midavel.android.amstory.net.work.bean.Works

/**
 * 加载音乐失败
 */
class LoadMusicFailEvent(var type: LoadMusicFailType, var errorMsg: String?, var works: Works) : IBus.IEvent {

    /**
     * Fields are var, so receivers can change them after posting.
     */
    override fun getTag(): Int = 0
}
