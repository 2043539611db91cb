/*
 * A press-and-hold text button that records audio through AudioManage and mirrors its progress in
 * an AudioDialogManage dialog. A finger down only asks the recorder to prepare. The wellPrepared
 * callback then posts a delayed message, and the handler marks the button ready, shows the dialog
 * and starts a thread that adds 100 ms to mTime on each tick. Dragging out of bounds switches to a
 * cancel state. Lifting the finger either cancels, shows a too-short hint, or releases the
 * recorder and reports seconds and file path to the listener. isReset and the handler's message
 * purge stop late callbacks from acting on a finished gesture.
 */
package midavel.android.amstory.ui.widget.record

import midavel.android.amstory.R
import midavel.android.amstory.base.AppConfig
import midavel.android.amstory.kit.getColorCompat

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

/**
 * 自定义按钮控件，实现长按录音功能
 */
class AudioRecorderButton : AppCompatTextView ,
    AudioManage.AudioStateListener {

    /**
     * Lazy, but first touched from the constructor through changeState(STATE_NORMAL), which calls
     * audioDialogManage.reset().
     */
    private val audioDialogManage by lazy {
        AudioDialogManage(context)
    }

    /**
     * 是否结束录音回调
     */
    private var mAudioFinishRecorderListener: AudioFinishRecorderListener? = null

    /**
     * The constructor registers this button as both its state listener and its volume listener.
     */
    private val mAudioManage by lazy {
        AudioManage.getInstance(AppConfig.VOICE_TEMP)
    }


    private var mCurrentState = 0//当前状态
    private var isRecording: Boolean = false// 已经开始录音
    private var mReady: Boolean = false// 录音是否已准备完毕
    /**
     * Grows in steps of 100, and is reported with integer division by 1000, so 2900 ms is passed
     * on as 2 seconds.
     */
    private var mTime: Int = 0// 录音时长，单位不是秒，是毫秒
    /**
     * Set by reset() and cleared on ACTION_DOWN. Callbacks that arrive after the gesture was wound
     * down check it and do nothing.
     */
    private var isReset = false // 重置 流程控制需要

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        mAudioManage.setOnAudioStateListener(this)
        // 设置音量变化的监听（当音量改变的时候被回调）
        mAudioManage.setOnAudioStatusUpdateListener(object :
            AudioManage.OnAudioStatusUpdateListener {
            override fun onUpdate(db: Double, time: Long) {
                // Maps decibels linearly onto the drawable level: 0 dB gives 3000, 50 dB gives
                // 6000 and 100 dB gives 9000.
                audioDialogManage.mIcon.drawable.level =
                    (3000 + 6000 * db / 100).toInt() // 音量
            }
        })

        // 初始化为默认状态
        changeState(STATE_NORMAL)
    }

    /**
     * Returns true except in one early ACTION_UP path, so the view keeps receiving MOVE and UP
     * after DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isReset = false
                // No state change here; the button only switches once wellPrepared and the delayed
                // MSG_AUDIO_PREPARED have run.
                mAudioManage.prepareAudio()

            }
            MotionEvent.ACTION_MOVE -> {
                if (isRecording) {// 根据x,y的坐标，判断是否需要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL)
                    } else {
                        changeState(STATE_RECORDING)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // The finger was lifted before MSG_AUDIO_PREPARED was handled. reset() sets
                // isReset, so a later wellPrepared is ignored, and it also drops an already queued
                // prepared message.
                if (!mReady) {
                    if (!isReset) mAudioManage.cancel()
                    reset()
                    return super.onTouchEvent(event)
                }

                if (mCurrentState == STATE_WANT_TO_CANCEL) { // 想要取消
                    audioDialogManage.dismissDialog()
                    mAudioManage.cancel()
                    mHandler.sendEmptyMessage(MSG_CLEAR)// 清空
                } else if (!isRecording || mTime < AudioConfAndMethod.MIN_RECORD_TIME) { // 已松开，但正在准备或时间太短
                    audioDialogManage.tooShort()// 显示时间过短的dialog
                    mAudioManage.cancel()
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, AudioConfAndMethod.DISMISS_DIALOG_DELAY)// 延时关闭dialog
                    mHandler.sendEmptyMessageDelayed(MSG_CLEAR, AudioConfAndMethod.RESET_STATUS_DELAY)// 延时清空，否则就太快了
                } else if (mCurrentState == STATE_RECORDING) { // 正常录制结束
                    audioDialogManage.dismissDialog()
                    // Here the recorder is released rather than cancelled, and the file path is
                    // read after the release.
                    mAudioManage.release()
                    if (mAudioFinishRecorderListener != null) {
                        mAudioFinishRecorderListener!!.onFinish(
                            mTime / 1000,
                            mAudioManage.getCurrentFilePath()
                        ) // 回调
                    }
                    // The reset is queued rather than called directly, so it runs on the handler
                    // after this touch event returns.
                    mHandler.sendEmptyMessage(MSG_CLEAR)// 清空
                }
            }
            // The gesture was taken away, for example by a parent view. Teardown is skipped if a
            // reset already happened.
            MotionEvent.ACTION_CANCEL -> {
                if (!isReset) {
                    audioDialogManage.dismissDialog()
                    mAudioManage.cancel()
                    reset()
                }
            }
        }

        return true
    }

    /**
     * 音频准备完毕的回调，在此之前可能已发生取消等操作
     */
    override fun wellPrepared() {
        if (isReset) return // 出现突发事件
        // If the finger is lifted within these 300 ms, reset() removes this message before it is
        // handled.
        mHandler.sendEmptyMessageDelayed(MSG_AUDIO_PREPARED, 300)// 延时300毫秒，确定没有操作等状态，再准备完毕
    }

    /**
     * 录音计时的线程
     */
    private val mUpdateCurTimeRunnable: Runnable = Runnable {
        // The loop stops once reset() sets isRecording to false. The limit uses an equality test
        // against MAX_RECORD_TIME.
        while (isRecording) {
            try {
                Thread.sleep(100)
                mTime += 100
                mHandler.sendEmptyMessage(MSG_CURRENT_TIME)
                if (mTime == AudioConfAndMethod.MAX_RECORD_TIME) { // 限制录音时长，超过即返回
                    mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the view, so messages posted by the
     * timer thread are handled on that thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A reset between posting and delivery cancels the start of recording.
                MSG_AUDIO_PREPARED -> {
                    if (isReset) {
                        super.handleMessage(msg)
                        return
                    }
                    // 显示应该在audio end prepared以后
                    changeState(STATE_RECORDING)
                    mReady = true
                    audioDialogManage.showRecordingDialog()
                    isRecording = true
                    Thread(mUpdateCurTimeRunnable).start()// 启动计时线程
                }
                MSG_CURRENT_TIME -> audioDialogManage.updateCurrentTime(
                    AudioConfAndMethod.getRemainingTime(mTime)
                ) // 更新剩余时间
                MSG_DIALOG_DISMISS -> audioDialogManage.dismissDialog()
                // The maximum length was reached and the recording is delivered. reset() ends the
                // timer loop and clears mReady. When the finger is finally lifted, ACTION_UP takes
                // the !mReady branch, and isReset there skips the cancel.
                MSG_COUNT_DOWN_DONE -> {
                    mAudioManage.release()
                    if (mAudioFinishRecorderListener != null) {
                        mAudioFinishRecorderListener!!.onFinish(
                            mTime / 1000,
                            mAudioManage.getCurrentFilePath()
                        )
                    } // 回调
                    audioDialogManage.dismissDialog()
                    reset()
                }
                MSG_CLEAR -> reset()
            }
        }
    }

    /**
     * 完全重置该变量
     */
    private fun reset() {
        // Clearing isRecording first ends the timer thread's loop. The message purge then drops
        // pending time updates, prepared and delayed dismiss messages before the view returns to
        // normal.
        isRecording = false
        mReady = false
        mTime = 0
        isReset = true
        mHandler.removeCallbacksAndMessages(null)
        changeState(STATE_NORMAL)
    }

    /**
     * 通过x,y坐标判断是否想要取消
     *
     * @param x x轴坐标
     * @param y y轴坐标
     * @return 是否想要取消录制
     */
    private fun wantToCancel(x: Int, y: Int): Boolean {
        // A point counts as cancelling when x leaves [0, width] or y lies more than 50 px beyond
        // the top or bottom. With height 120, y = -60 cancels and y = 160 does not.
        if (x < 0 || x > width) {
            return true
        } else if (y < -DISTANCE_Y_CANCEL || y > height + DISTANCE_Y_CANCEL) {
            return true
        }
        return false
    }

    /**
     * 设置按钮属性
     *
     * @param state 状态
     */
    private fun changeState(state: Int) {
        if (mCurrentState != state) {
            mCurrentState = state
        }

        // The styles are reapplied even when the state is unchanged, since every ACTION_MOVE
        // during recording calls this method.
        when (state) {
            STATE_NORMAL -> {
                setBackgroundResource(R.drawable.bg_audio_comment_botton_normal)
                setText(R.string.audio_comment_push_to_talk)
                setTextColor(context.getColorCompat(R.color.audio_comment_text_color))
                gravity = Gravity.CENTER
                audioDialogManage.reset()
            }

            STATE_RECORDING -> {
                setBackgroundResource(R.drawable.bg_audio_comment_botton_press)
                setText(R.string.audio_comment_release_to_send)
                setTextColor(context.getColorCompat(R.color.audio_comment_text_color))
                gravity = Gravity.CENTER
                // On the first entry from MSG_AUDIO_PREPARED, isRecording is still false, so
                // recording() is skipped there and showRecordingDialog follows instead.
                if (isRecording) {
                    audioDialogManage.recording()
                }
            }

            STATE_WANT_TO_CANCEL -> {
                setBackgroundResource(R.drawable.bg_audio_comment_botton_press)
                setText(R.string.audio_comment_release_cancel)
                setTextColor(context.getColorCompat(R.color.audio_comment_text_color))
                gravity = Gravity.CENTER
                audioDialogManage.wantToCancel()
            }
        }
    }

    /**
     * 录音完成时的回调接口
     */
    interface AudioFinishRecorderListener {

        /**
         * 录音完成
         *
         * @param seconds  录音时长，秒为单位
         * @param filePath 录音文件路径
         */
        fun onFinish(
            seconds: Int,
            filePath: String?
        )
    }

    /**
     * 录音结束的监听
     *
     * @param listener 监听器
     */
    fun setAudioFinishRecorderListener(listener: AudioFinishRecorderListener) {
        // Only one listener is kept, and a new call replaces the previous one.
        mAudioFinishRecorderListener = listener
    }

    companion object {

        const val TAG = "AudioRecorderButton"

        private const val STATE_NORMAL = 1// 默认状态
        private const val STATE_RECORDING = 2// 录音中
        private const val STATE_WANT_TO_CANCEL = 3// 取消
        /**
         * The allowed drag distance in pixels above and below the button before a release cancels.
         */
        private const val DISTANCE_Y_CANCEL = 50

        private const val MSG_AUDIO_PREPARED = 0x110//录音初始化完成
        private const val MSG_CURRENT_TIME = 0x111//更新录音时间
        private const val MSG_DIALOG_DISMISS = 0x112//关闭对话框
        private const val MSG_COUNT_DOWN_DONE = 0x113//倒计时结束
        private const val MSG_CLEAR = 0x114//清空
    }
}
