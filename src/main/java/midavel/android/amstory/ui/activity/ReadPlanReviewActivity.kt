/*
 * Hosts a ReadPlanReviewFragment for one reading plan's review thread, with a single comment input
 * field shared with that fragment. The playlist id and optional review id come from intent extras
 * and reach the fragment only through its arguments, which are fixed when the lazy fragment is
 * first used. Pressing the keyboard's done action hands the typed text to fragment.postComment.
 * Through CommentProvider, the activity's input hint, focus and text can be set or read from
 * outside.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.ui.activity.review.CommentProvider
import midavel.android.amstory.ui.fragment.ReadPlanReviewFragment
import midavel.android.amstory.utils.SoftKeyboardKit
import midavel.android.amstory.view.TitleBar

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import kotlinx.android.synthetic.main.activity_review_kt.*

/**阅读计划评论回复箱子界面*/
class ReadPlanReviewActivity : ObstructionumActivityKt(), CommentProvider {
    private var playlistId = 0
    private var currentReviewId = 0
    // Arguments are built once, from whatever playlistId and currentReviewId hold at first access;
    // a review id of 0 counts as absent and is left out of the bundle.
    override val fragment: ReadPlanReviewFragment by lazy {
        ReadPlanReviewFragment().apply {
            val bundle = Bundle()
            bundle.putInt(PLAYLIST_ID, playlistId)
            if (currentReviewId != 0) {
                bundle.putInt(CURRENT_REVIEW_ID, currentReviewId)
            }
            arguments = bundle
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_review_kt
    }

    override fun initTitle(titleBar: TitleBar) {
        // Reading fragment.title creates the lazy fragment if nothing has done so yet, so the ids
        // it receives are the ones set at that moment.
        titleBar.setText(fragment.title)
        titleBar.addLeftClickListener(View.OnClickListener { finish() })
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.hasExtra(PLAYLIST_ID)) {
            playlistId = intent.getIntExtra(PLAYLIST_ID, 0)
        }
        if (intent.hasExtra(CURRENT_REVIEW_ID)) {
            currentReviewId = intent.getIntExtra(CURRENT_REVIEW_ID, 0)
        }
        // Both extras are read before super.initData, so the fragment gets the real ids if it is
        // first created there or later.
        super.initData(savedInstanceState)
        // Only IME_ACTION_DONE is handled and returns true; every other action returns false so
        // the default editor behaviour still applies.
        commentInput.setOnEditorActionListener { view, actionId, event ->
            val defineShouldScroll = false
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // The text is read before clearInput empties the field.
                    fragment.postComment(commentInput.text.toString())
                    clearInput()
                    hideInput()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener defineShouldScroll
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
        SoftKeyboardKit.show(commentInput)
        // A null name gives the general hint; otherwise the hint becomes a reply prefix built from
        // that name.
        if (fromUserName == null) {
            commentInput.hint = "我也说两句……"
        } else {
            commentInput.hint = String.format("回复%s:", fromUserName)
        }
    }

    override fun getCurrentComment(): String {
        return commentInput.text.toString()
    }

    companion object {
        const val PLAYLIST_ID = "play_list_id"
        const val CURRENT_REVIEW_ID = "current_review_id"
    }
}
