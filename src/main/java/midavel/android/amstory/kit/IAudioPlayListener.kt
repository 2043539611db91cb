package midavel.android.amstory.kit

/**
 * ================================================
 * 播放监听
 * ================================================
 */
interface IAudioPlayListener {
    /**
     * 播放开始
     */
    fun onStart(path: String?)

    /**
     * 播放结束
     */
    fun onComplete(path: String?)

    /**
     * 播放停止
     */
    fun onStop(path: String?)
}
