/*
 * Reports how a download ended: the saved path on success, or a DownloadFailException on failure.
 */
package midavel.android.amstory.ui.helper

interface DownloadCallback {
    fun success(downloadPath: String)
    fun fail(reason: DownloadFailException)
}
