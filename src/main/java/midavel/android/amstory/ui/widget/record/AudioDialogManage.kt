/*
 * Wraps one recording dialog and switches its icon, time text and label between the recording,
 * release-to-cancel and too-short looks. The dialog is lazy, but the three view fields read it
 * when they are initialized, so the dialog and its layout are built as soon as the manager is
 * constructed. Apart from reset, each state method changes the views only while the dialog is
 * showing, so showRecordingDialog must be called first.
 */
package midavel.android.amstory.ui.widget.record

import midavel.android.amstory.R

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class AudioDialogManage(private val mContext: Context) {
	private val mDialog: Dialog by lazy {
		Dialog(mContext, R.style.Theme_AudioDialog).apply {
			setContentView(R.layout.view_voice_comment)
		}
	}
	/**
	 * Reading mDialog here triggers the lazy creation, which is why the layout must contain all
	 * three ids.
	 */
	val mIcon: ImageView = mDialog.findViewById(R.id.recorder_dialog_icon)
	val mTime: TextView = mDialog.findViewById(R.id.recorder_dialog_time_tv)
	var mLabel: TextView = mDialog.findViewById(R.id.recorder_dialog_label)
	fun showRecordingDialog() {
		mDialog.show()
	}

	fun wantToCancel() {
		if (mDialog.isShowing) {
			mIcon.visibility = View.VISIBLE
			// The time is hidden while the cancel warning is shown and comes back through
			// recording or reset.
			mTime.visibility = View.GONE
			mLabel.visibility = View.VISIBLE
			mIcon.setImageResource(R.drawable.ic_audio_comment_cancel)
			mLabel.setBackgroundResource(R.drawable.shape_round_corner_green_4dp)
			mLabel.setText(R.string.audio_comment_release_cancel)
		}
	}

	fun recording() {
		if (mDialog.isShowing) {
			mIcon.visibility = View.VISIBLE
			mTime.visibility = View.VISIBLE
			mLabel.visibility = View.VISIBLE
			mIcon.setImageResource(R.drawable.ic_audio_comment)
			mLabel.setBackgroundColor(Color.TRANSPARENT)
			mLabel.setText(R.string.audio_comment_slide_up_cancel)
		}
	}

	/**
	 * Unlike the other state methods, this has no isShowing check, so it restores the recording
	 * look even while the dialog is hidden.
	 */
	fun reset() {
		mIcon.visibility = View.VISIBLE
		mTime.visibility = View.VISIBLE
		mLabel.visibility = View.VISIBLE
		mIcon.setImageResource(R.drawable.ic_audio_comment)
		mLabel.setBackgroundColor(Color.TRANSPARENT)
		mLabel.setText(R.string.audio_comment_slide_up_cancel)
	}

	/**
	 * 录音过短时调用
	 */
	fun tooShort() {
		if (mDialog.isShowing) {
			mIcon.visibility = View.VISIBLE
			mTime.visibility = View.GONE
			mLabel.visibility = View.VISIBLE
			mIcon.setImageResource(R.drawable.ic_audio_comment_alert)
			mLabel.setBackgroundColor(Color.TRANSPARENT)
			mLabel.setText(R.string.audio_comment_too_short)
		}
	}

	fun dismissDialog() {
		if (mDialog.isShowing) {
			mDialog.dismiss()
		}
	}

	/**
	 * 更新录制时间
	 *
	 * @param time 要显示的时间字符串
	 */
	fun updateCurrentTime(time: String) {
		// Time updates are dropped while the dialog is hidden.
		if (mDialog.isShowing) mTime.text = time
	}



}
