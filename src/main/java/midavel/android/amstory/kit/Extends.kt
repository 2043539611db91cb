/*
 * Shared Kotlin helpers for the app. The Rx helpers subscribe on the io scheduler and deliver
 * results on the main thread, for both RxJava 1 Observable and RxJava 2 Flowable. The click
 * helpers throttle taps and, for activities and fragments, end with the page's destroy event. The
 * HttpBean checks delegate to NetResponseKit. The rest are small utilities: weighted random picks,
 * thread-aware LiveData updates, toasts from any thread, a login check based on the stored token
 * and in-place list mapping.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import android.annotation.SuppressLint
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.ranges.ClosedRange

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The sheet container is the view's parent, so the view must already be attached to a View parent
 * or the cast throws. When the sheet is hidden, for example by swiping down, the dialog is
 * dismissed and the behavior is reset to collapsed so it is not left hidden.
 */
fun BottomSheetDialog.resetBehavior(view: View) {
    val parent = view.parent as View
    val behavior = BottomSheetBehavior.from(parent)
    behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
}

/**
 * The subscription is not returned, so the caller cannot cancel it and both callbacks may still
 * run on the main thread after the caller is gone.
 */
fun <T> Observable<T>.standardNetRequestThreadTransfer(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 {
                onNext(it)
            }, Action1 {
                onError(it)
            })
}

/**
 * Same as the Observable form for RxJava 2; the Disposable is dropped, which is why CheckResult is
 * suppressed.
 */
@SuppressLint("CheckResult")
fun <T> Flowable<T>.standardNetRequestThreadTransfer(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) })
}

/**
 * Returns the Disposable so the caller can stop delivery, for example when its page closes.
 */
@SuppressLint("CheckResult")
fun <T> Flowable<T>.standardNetRequestThreadTransferWithResult(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable {
    return subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) })
}

/**
 * standardNetRequestThreadTransfer(observable, action, errorAction), same as the extension form
 */
@JvmName("standardNetRequestThreadTransferOf")
fun <T> standardNetRequestThreadTransfer(observable: Flowable<T>, action: (T) -> Unit, errorAction: (Throwable) -> Unit) =
        observable.standardNetRequestThreadTransfer(action, errorAction)

/**
 * standardNetRequestThreadTransfer(observable, action, errorAction), same as the extension form
 */
@JvmName("standardNetRequestThreadTransferOf")
fun <T> standardNetRequestThreadTransfer(observable: Observable<T>, action: (T) -> Unit, errorAction: (Throwable) -> Unit) =
        observable.standardNetRequestThreadTransfer(action, errorAction)

/**
 * By default the null-checking NetResponseKit rule is used; pass false to validate the response
 * without requiring non-null data.
 */
fun <T> HttpBean<T>.checkResultValid(needCheckNull: Boolean = true): Boolean {
    return if (needCheckNull) {
        NetResponseKit.checkResultValid(this)
    } else {
        NetResponseKit.checkResultValidWithoutNullCheck(this)
    }
}

fun <T> HttpBean<T>.getErrorMessage(defaultMessage: String): String {
    return NetResponseKit.getDisplayErrorMessage(this, defaultMessage)
}

/**
 * checkResultValid(bean), same as bean.checkResultValid()
 */
@JvmName("checkResultValidOf")
fun <T> checkResultValid(bean: HttpBean<T>, needCheckNull: Boolean = true): Boolean = bean.checkResultValid(needCheckNull)

/**
 * getErrorMessage(bean, default), same as bean.getErrorMessage(default)
 */
@JvmName("getErrorMessageOf")
fun <T> getErrorMessage(bean: HttpBean<T>, defaultMessage: String): String = bean.getErrorMessage(defaultMessage)

/**
 * throttleFirst lets the first click through and drops the rest for clickDelay ms. With 600 ms,
 * taps at 0, 300 and 700 ms fire at 0 and 700. The stream ends on the activity's DESTROY event,
 * and errors are only printed.
 */
@SuppressLint("CheckResult")
fun BaseActivity.rxClickWrapper(view: View, clickDelay: Long = 600, click: (Any) -> Unit) {
    RxView.clicks(view)
            .throttleFirst(clickDelay, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                click(it)
            }, { it.printStackTrace() })
}

/**
 * Fragment variant: it ends on the fragment's DESTROY event and also returns the Disposable for
 * earlier cancellation.
 */
fun BaseFragment.rxClickWrapper(view: View, clickDelay: Long = 600, click: (Any) -> Unit): Disposable {
    return RxView.clicks(view)
            .throttleFirst(clickDelay, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                click(it)
            }, { it.printStackTrace() })
}

/**
 * There is no lifecycle binding here, so the returned Disposable is the only way to stop listening
 * to the view.
 */
fun rxClickWrapper(view: View, clickDelay: Long = 600, click: (Any) -> Unit): Disposable {
    return RxView.clicks(view)
            .throttleFirst(clickDelay, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                click(it)
            }, { it.printStackTrace() })
}

/**
 * view.rxClickWrapper { }, same as rxClickWrapper(view) { }
 */
@JvmName("rxClickWrapperOf")
fun View.rxClickWrapper(clickDelay: Long = 600, click: (Any) -> Unit): Disposable = rxClickWrapper(this, clickDelay, click)


fun ClosedRange<Int>.random() = Random().nextInt(endInclusive - start) + start

/**
 * Each argument is a weight, and the returned value is the index of the chosen weight. A draw in 0
 * until sum falls into consecutive buckets. For example, random(1, 3) gives sum 4 and a draw of 0
 * to 3: 0 picks index 0 and 1 to 3 pick index 1, so index 1 wins three times as often.
 */
fun random(vararg randomItems: Int): Int {
    val sum = randomItems.sum()
    var current = 0
    (0..sum).random().let { result ->
        randomItems.forEachIndexed { index, next ->
            if (result in current until current + next) {
                // A zero weight makes an empty bucket, so that index is never returned.
                return index
            } else {
                current += next
            }
        }
    }
    // Reached only when no bucket contained the draw.
    return 0
}

/**
 * Gives a value in 0 until this receiver; java.util.Random throws IllegalArgumentException when
 * the receiver is zero or negative.
 */
fun Int.nextRandom(): Int {
    return Random().nextInt(this)
}


/**
 * TextUtils.isDigitsOnly returns true for an empty string.
 */
fun String.digitOnly(): Boolean {
    return TextUtils.isDigitsOnly(this)
}

/**
 * Starts a Router from this activity toward the given class and returns it for further chaining.
 */
fun BaseActivity.route(to: Class<*>?): Router {
    return Router.newIntent(this).to(to)
}

/**
 * On the main thread the value is set at once. From other threads it goes through postValue, which
 * is applied later on the main thread, and rapid posts before delivery keep only the last value.
 */
fun <T> MutableLiveData<T>.update(t: T?) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        postValue(t)
    } else {
        value = t
    }
}

/**
 * An empty message does nothing. Each other call starts a new thread and prepares a Looper on it,
 * so the toast can be shown there, then runs that Looper.
 */
fun postToast(message: CharSequence) {
    if (message.isNotEmpty()) {
        object : Thread() {
            override fun run() {
                Looper.prepare()
                ToastUtils.showToast(message)
                Looper.loop()
            }
        }.start()
    }
}

/**
 * The user counts as logged out when the stored token is null or empty.
 */
fun needLogin(): Boolean {
    return TextUtils.isEmpty(SpUtils.getInstance().getToken())
}

/**
 * Replaces items through the list iterator without building a new list, and writes only when the
 * mutator returns a different instance by reference.
 */
fun <T> MutableList<T>.mapInPlace(mutator: (T) -> T) {
    val iterator = this.listIterator()
    while (iterator.hasNext()) {
        val oldValue = iterator.next()
        val newValue = mutator(oldValue)
        if (newValue !== oldValue) {
            iterator.set(newValue)
        }
    }
}

/**
 * Returns at once, and the block runs once later on an io scheduler worker.
 */
fun runInBgThread(block: () -> Unit) {
    Schedulers.io().createWorker().also {
        it.schedule {
            block()
        }
    }
}

/**
 * Null counts as false.
 */
fun Boolean?.truly() = this == true

/**
 * Only positive values are true; zero and negatives are false.
 */
fun Int.truly() = this > 0

/**
 * 让 Flowable 在页面到达 event 时结束
 */
fun <T> Flowable<T>.bindUntilEvent(provider: LifecycleProvider<ActivityEvent>, event: ActivityEvent): Flowable<T> =
        compose(provider.bindUntilEvent<T>(event))
