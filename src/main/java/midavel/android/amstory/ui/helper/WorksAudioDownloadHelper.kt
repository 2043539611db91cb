package midavel.android.amstory.ui.helper

import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.utils.FileUtils
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.ToastUtils

/**
 * Set the callback and target with setCheckCallback and download, then call start. The server
 * check always runs before any file download begins.
 */
class WorksAudioDownloadHelper {
    private var checkCallback: DownloadCallback? = null
    private var pathUrl: String? = null
    private var folder: String? = null
    private var name: String? = null

    /**
     * The lambda configures a fresh DownloadCheckCallbackImpl. Calling this again replaces the
     * earlier callback.
     */
    fun setCheckCallback(checkCallback: DownloadCheckCallbackImpl.() -> Unit): WorksAudioDownloadHelper {
        val callbackImpl = DownloadCheckCallbackImpl()
        checkCallback.invoke(callbackImpl)
        this.checkCallback = callbackImpl
        return this
    }

    fun download(pathUrl: String, folder: String, name: String): WorksAudioDownloadHelper {
        this.pathUrl = pathUrl
        this.folder = folder
        this.name = name
        return this
    }

    fun start(work: Works) {
        internalCapabilityCheck(work)
    }

    private fun internalCapabilityCheck(work: Works) {
        // Asks the server whether work.id may be downloaded. The result comes back through
        // standardNetRequestThreadTransfer.
        NetWorkHandler.getInstance().checkDownloadStatus(work.id).standardNetRequestThreadTransfer(onNext = { it: HttpBean<Boolean> ->
            when (it.checkResultValid()) {
                true -> {
                    // pathUrl, folder and name must all be non-blank, so download() has to be
                    // called before start().
                    val pathOK = !pathUrl.isNullOrBlank() && !folder.isNullOrBlank() && !name.isNullOrBlank()
                    if (pathOK) {
                        checkCallback?.success("已经开始下载")
                        FileUtils.downLoad(pathUrl, folder, name)
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "发起下载失败"))
                    }
                }
                else -> checkCallback?.fail(DownloadFailException(causeId = it.status, work = work))
            }
        }, onError = {
            checkCallback?.fail(DownloadFailException(causeId = -2, work = work))
            it.printStackTrace()
        })
    }
}
