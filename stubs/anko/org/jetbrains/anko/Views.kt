// Stand-in for Anko (org.jetbrains.anko, anko-sdk27): view property helpers.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Write-only: sets the text colour from a colour resource. */
var TextView.textColorResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("textColorResource is write-only")
    set(value) = setTextColor(ContextCompat.getColor(context, value))

/** Write-only: sets the background colour from a colour resource. */
var View.backgroundColorResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundColorResource is write-only")
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

/** Write-only: sets the image from a drawable resource. */
var ImageView.imageResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("imageResource is write-only")
    set(value) = setImageResource(value)

/** Sets the text colour (the member does the work; callers import this name). */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@JvmName("setTextColorInt")
fun TextView.setTextColor(color: Int) = this.setTextColor(color)
