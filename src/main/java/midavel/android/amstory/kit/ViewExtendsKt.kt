/*
 * Extension and top-level helpers for views and resources: they toggle visibility together with
 * click and enabled state, inflate layouts, load images through PictureLoadKit or Glide, convert
 * dp to pixels through DensityUtil, read colors, show toasts, apply digit typefaces and hit-test
 * touches. Many receiver extensions have a top-level twin with its own @JvmName, so Java can call
 * it as a static method on ViewExtendsKt. The helpers hold no state of their own.
 */
@file:JvmName("ViewExtendsKt")

package midavel.android.amstory.kit

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.RecyclerAdapter
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.ToastUtils
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * True calls visible(); false calls gone() by default, which drops the view from layout, or
 * invisible() when needGone is false, which keeps its space but disables it.
 */
fun View.changeVisibility(isVisible: Boolean, needGone: Boolean = true) {
    if (isVisible) {
        this.visible()
    } else {
        if (needGone) {
            this.gone()
        } else {
            this.invisible()
        }
    }
}

/**
 * Always uses the default needGone, so hidden views in the list become GONE, never INVISIBLE.
 */
fun List<View>.changeVisibility(visible: Boolean) = this.forEach {
    it.changeVisibility(visible)
}

/**
 * changeVisibility(views, visible), same as views.changeVisibility(visible)
 */
@JvmName("changeVisibilityOf")
fun changeVisibility(views: List<View>, visible: Boolean) = views.changeVisibility(visible)

/**
 * Also forces clickable and enabled back to true, which undoes invisible() but also re-enables a
 * view that was disabled on purpose.
 */
fun View.visible() {
    visibility = View.VISIBLE
    isClickable = true
    isEnabled = true
}

fun View.invisible() {
    visibility = View.INVISIBLE
    isEnabled = false
    isClickable = false
}

fun View.clickable(clickable: Boolean) {
    isClickable = clickable
    isEnabled = clickable
}

/**
 * clickable(view, clickable), same as view.clickable(clickable)
 */
@JvmName("clickableOf")
fun clickable(view: View, clickable: Boolean) = view.clickable(clickable)

/**
 * Only changes visibility; unlike invisible(), it leaves the clickable and enabled flags as they
 * were.
 */
fun View.gone() {
    visibility = View.GONE
}


/**
 * With attachToParent false, the parent only supplies layout params, and the returned view is the
 * inflated root, not yet added to the parent.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToParent: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToParent)
}

fun ImageView.loadUrl(url: String?) {
    PictureLoadKit.loadImage(context, url, this)
}

/**
 * loadUrl(imageView, url), same as imageView.loadUrl(url)
 */
@JvmName("loadUrlOf")
fun loadUrl(imageView: ImageView, url: String?) = imageView.loadUrl(url)

/**
 * By default the radius is in dp and goes through Float.dip(); with dp false the raw value is
 * truncated to whole pixels, so 8.7f becomes 8.
 */
fun ImageView.loadUrl(url: String?, radius: Float, dp: Boolean = true) {
    PictureLoadKit.loadRoundImage(context, url, this, if (dp) radius.dip() else radius.toInt())
}

fun Int.dip(): Int {
    return DensityUtil.dip2px(this)
}

fun Float.dip(): Int {
    return DensityUtil.dip2px(this)
}

fun Int.dip(context: Context?): Int {
    return DensityUtil.dip2px(context, this)
}

fun Float.dip(context: Context?): Int {
    return DensityUtil.dip2px(context, this)
}

/**
 * dip(12) without a receiver, same as 12.dip()
 */
@JvmName("dipOf")
fun dip(value: Int): Int = value.dip()

/**
 * dip(12f) without a receiver, same as 12f.dip()
 */
@JvmName("dipOf")
fun dip(value: Float): Int = value.dip()

/**
 * dip(12, context), same as 12.dip(context)
 */
@JvmName("dipOf")
fun dip(value: Int, context: Context?): Int = value.dip(context)

fun customToast(text: String) {
    ToastUtils.showToast(text)
}

/**
 * "text".customToast(), the same toast as customToast(text)
 */
@JvmName("customToastOf")
fun String.customToast() = customToast(this)

fun Context.getColorCompat(@ColorRes colorInt: Int): Int {
    return ContextCompat.getColor(this, colorInt)
}

/**
 * getColorCompat(context, colorRes), same as context.getColorCompat(colorRes)
 */
@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes colorInt: Int): Int = context.getColorCompat(colorInt)

/**
 * context!! throws NullPointerException when the fragment has no context, for example when it is
 * not attached.
 */
fun Fragment.getColorCompat(@ColorRes colorInt: Int): Int {
    return ContextCompat.getColor(context!!, colorInt)
}

/**
 * Inflates with the adapter's context rather than the parent's.
 */
fun RecyclerAdapter<*, *>.inflate(@LayoutRes layoutRes: Int, parent: ViewGroup, attachToParent: Boolean): View {
    return LayoutInflater.from(context).inflate(layoutRes, parent, attachToParent)
}

/**
 * inflate(context, layoutRes, parent, attach), same as context.inflate(layoutRes, parent, attach)
 */
@JvmName("inflateWith")
fun inflate(context: Context?, @LayoutRes layoutRes: Int, parent: ViewGroup?, attachToParent: Boolean): View =
        LayoutInflater.from(context).inflate(layoutRes, parent, attachToParent)

fun Context.inflate(@LayoutRes layoutRes: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    return LayoutInflater.from(this).inflate(layoutRes, parent, attachToParent)
}

/**
 * The first apply adds the blur transformation and the second sets stub_failed as the image shown
 * when the load fails.
 */
fun ImageView.loadBlurUrl(url: String?, blurRadius: Int) {
    val blurRequestOptions = RequestOptions.bitmapTransform(BlurTransformation(blurRadius))
    Glide.with(context).load(url)
            .apply(blurRequestOptions)
            .apply(RequestOptions().error(R.drawable.stub_failed))
            .into(this)
}

fun List<TextView>.changeTypeFaceDigits() {
    TypefaceUtilsKt.setTypefaceDigits(this)
}

/**
 * changeTypeFaceDigits(textViews), same as textViews.changeTypeFaceDigits()
 */
@JvmName("changeTypeFaceDigitsOf")
fun changeTypeFaceDigits(textViews: List<TextView>) = textViews.changeTypeFaceDigits()

/**
 * Wraps the single view in a one-element list, so it follows the same path as the list overload.
 */
fun TextView.changeTypeFaceDigits() {
    TypefaceUtilsKt.setTypefaceDigits(listOf(this))
}

/**
 * Hit-tests a raw screen touch against the view's on-screen bounds, enlarged by 200 pixels on each
 * side. For a 50x40 view at (100, 300), the rectangle is (-100, 100) to (350, 540), so a touch at
 * (340, 120) counts as inside. Rect.contains excludes the right and bottom edges.
 */
fun isInside(view: View?, event: MotionEvent): Boolean {
    val rawX = event.rawX
    val rawY = event.rawY
    // A null view never matches, so the touch is reported as outside.
    view ?: return false // 空视图直接返回，不处理点击
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val x = location[0]
    val y = location[1]
    val dx = 200
    val dy = 200
    return Rect(x - dx, y - dy, x + view.width + dx, y + view.height + dy).contains(rawX.toInt(), rawY.toInt())
}


/**
 * Replaces the background of the view with id local_design_bottom_sheet with a transparent
 * ColorDrawable.
 */
fun Window.hideBackgroundInBSD() {
    val bottomSheet = this.findViewById<View>(R.id.local_design_bottom_sheet)
    bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
}

/**
 * 给这些 TextView 设上应用字体（同 TypefaceUtilsKt）
 */
fun setTypeface(vararg textViews: TextView) = TypefaceUtilsKt().setTypeface(*textViews)
