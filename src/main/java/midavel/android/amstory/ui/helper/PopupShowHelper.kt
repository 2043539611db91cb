/*
 * Shows a full-window overlay with three actions over the host activity by attaching it to the
 * window's decor view and fading it in and out over 200 ms. The view is inflated once, on first
 * access. Each action launches one activity through Router and then dismisses the overlay, and
 * both show and remove share the popup view and the isShowing flag.
 */
package midavel.android.amstory.ui.helper

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.ui.activity.CreateOriginStoryActivityV4
import midavel.android.amstory.ui.activity.FreeRecordActivity
import midavel.android.amstory.ui.activity.RecordStoryPopupActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class PopupShowHelper(val activity: BaseActivity) {

    /**
     * Set to true when the fade-in starts and to false only after the fade-out ends, so it stays
     * true throughout the fade-out.
     */
    var isShowing = false

    val popup: View by lazy {
        val root = LayoutInflater.from(activity).inflate(R.layout.activity_record_main_popup, null, false)
        // The empty listener makes the background clickable, so taps on it are consumed instead of
        // reaching views beneath the overlay.
        root.findViewById<ConstraintLayout>(R.id.backgroundConstraint).setOnClickListener { }
        root.findViewById<ImageView>(R.id.btClose).setOnClickListener {
            removePopup()
        }
        root.findViewById<View>(R.id.clickHelperWriteStory).setOnClickListener {
            Router.newIntent(activity)
                .to(CreateOriginStoryActivityV4::class.java)
                .launch()
            removePopup()
        }
        root.findViewById<View>(R.id.clickHelperRecordStory).setOnClickListener {
            Router.newIntent(activity)
                .to(RecordStoryPopupActivity::class.java)
                .launch()
            removePopup()
        }
        root.findViewById<View>(R.id.clickHelperFreeRecordStory).setOnClickListener {
            Router.newIntent(activity)
                .to(FreeRecordActivity::class.java)
                .launch()
            removePopup()
        }
        root
    }

    fun showPopup() {
        activity.window.decorView.run {
            this as ViewGroup
            // The view is attached in the start action with alpha already at 0, so it first
            // appears as the fade toward 1 begins.
            popup.animate().setDuration(200L).withStartAction {
                popup.alpha = 0f
                addView(popup)
                isShowing = true
            }.alpha(1f).start()
        }
    }

    fun removePopup() {
        activity.window.decorView.run {
            this as ViewGroup
            // Detaching waits for the end action so the fade to 0 stays visible.
            popup.animate().setDuration(200L).withEndAction {
                removeView(popup)
                isShowing = false
            }.alpha(0f).start()
        }
    }
}
