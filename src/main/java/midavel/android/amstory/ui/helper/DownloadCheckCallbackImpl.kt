/*
 * Lets callers handle DownloadCallback with lambdas registered through the success and fail
 * overloads. The interface methods pass each result to the stored lambda. If no lambda is set, the
 * event is ignored, and a later registration replaces an earlier one.
 */
package midavel.android.amstory.ui.helper

class DownloadCheckCallbackImpl : DownloadCallback {

    private var success: ((String) -> Unit)? = null
    private var fail: ((DownloadFailException) -> Unit)? = null

    override fun success(downloadPath: String) {
        success?.let {
            it(downloadPath)
        }
    }

    override fun fail(reason: DownloadFailException) {
        fail?.let { it(reason) }
    }


    fun success(listener: (downloadPath: String) -> Unit) {
        success = listener
    }

    fun fail(listener: (reason: DownloadFailException) -> Unit) {
        fail = listener
    }

}
