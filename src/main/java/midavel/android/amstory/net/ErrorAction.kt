/*
 * RxJava 1 error handler that prints the throwable's stack trace and, if a callback is set,
 * reports BaseStatus.ERROR with null data.
 */
package midavel.android.amstory.net

import rx.functions.Action1

class ErrorAction() : Action1<Throwable> {
    var baseCallback: BaseCallback<*>? = null

    constructor(baseCallback: BaseCallback<*>) : this() {
        this.baseCallback = baseCallback
    }

    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
        baseCallback?.result(BaseStatus.ERROR, null)
    }
}
