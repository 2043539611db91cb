/*
 * Shows a playlist's reviews in a fragment and runs the comment box beneath it. initData copies
 * the playlist id and an optional review id from the launching intent into fields. The lazy
 * fragment packs those fields into its arguments the first time it is read. Pressing the
 * keyboard's done action passes the typed text to the fragment, then clears the box and hides the
 * keyboard. Through the CommentProvider methods, the fragment can focus the box with a reply hint,
 * reset that hint, or read the current text.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.ui.activity.review.CommentProvider
import midavel.android.amstory.ui.fragment.PlaylistReviewFragment
import midavel.android.amstory.utils.SoftKeyboardKit
import midavel.android.amstory.view.TitleBar
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_review_kt.*

class PlaylistReviewActivity : ObstructionumActivityKt(), CommentProvider {

    companion object {
        const val PLAYLIST_ID = "play_list_id"
        const val CURRENT_REVIEW_ID = "current_review_id"
    }

    private var playlistId = 0
    private var currentReviewId = 0

    // The ids are captured only once, on first access, so they must be stored before anything
    // reads this property. A review id of zero leaves that key out of the arguments.
    override val fragment: PlaylistReviewFragment by lazy {
        val reviewsFragment = PlaylistReviewFragment()
        val bundle = Bundle()
        bundle.putInt(PLAYLIST_ID, playlistId)
        if (currentReviewId != 0) {
            bundle.putInt(CURRENT_REVIEW_ID, currentReviewId)
        }
        reviewsFragment.arguments = bundle
        reviewsFragment
    }

    override fun initTitle(titleBar: TitleBar) {
        titleBar.setText(fragment.title)
        titleBar.addLeftClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_review_kt
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.hasExtra(PLAYLIST_ID)) {
            playlistId = intent.getIntExtra(PLAYLIST_ID, 0)
        }
        if (intent.hasExtra(CURRENT_REVIEW_ID)) {
            currentReviewId = intent.getIntExtra(CURRENT_REVIEW_ID, 0)
        }
        super.initData(savedInstanceState)
        commentInput.setOnEditorActionListener { textview: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The text is posted before the box is cleared, because it is read from the field
                // itself.
                fragment.postComment(commentInput!!.text.toString())
                clearInput()
                hideInput()
                return@setOnEditorActionListener true
            }
            // Other actions return false, so the default editor handling still runs.
            false
        }
    }

    private fun hideInput() {
        SoftKeyboardKit.hide(context)
    }

    private fun clearInput() {
        commentInput.setText("")
    }

    override fun resetComment() {
        commentInput.hint = "我也说两句……"
    }

    override fun preComment(fromUserName: String?) {
        commentInput.requestFocus()
        SoftKeyboardKit.show(commentInput!!)
        if (fromUserName == null) {
            commentInput.hint = "我也说两句……"
        } else {
            commentInput.hint = String.format("回复%s:", fromUserName)
        }
    }

    override fun getCurrentComment(): String {
        return commentInput.text.toString()
    }

}
