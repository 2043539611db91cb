/*
 * Sends a gold consume request on the io scheduler and delivers the outcome on the main thread
 * through optional callbacks, so any of them may be omitted.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.dialog.SimpleGoldCheckDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.net.gold.NetGoldHandler

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun payExtend(
        price: Int,
        type: GoldBillItemType,
        relevantId: Int,
        storyId: Int = 0,
        dialog: SimpleGoldCheckDialog? = null,
        paySuccess: (() -> Unit)? = null,
        payFail: ((Int?, String) -> Unit)? = null) {
    NetGoldHandler
            .instance
            .consume(price, type, relevantId, storyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val checkResultValid = it.checkResultValid()
                if (checkResultValid) {
                    // The success callback runs before the dialog is dismissed, and on failure the
                    // dialog stays open.
                    paySuccess?.invoke()
                    dialog?.dismiss()
                } else if (!checkResultValid) {
                    payFail?.invoke(it.status, it.errorMes)
                }
            }, {
                it.printStackTrace()
                // A thrown error is reported with status -2 and the exception message, or empty
                // text if it has none.
                payFail?.invoke(-2, it.message ?: "")
            })
}
