/*
 * Shows the playback screen for one work and drives the shared MyMediaPlayerUtil singleton from
 * its buttons, seek bar and timer. The screen gets its work either from the launching intent, or
 * by rebuilding its state from the player's current work when no work is passed in. Panel text and
 * images come from the `work` field, which network refreshes and EventBus events keep replacing.
 * Player readiness and failures arrive through @Subscribe handlers on the main thread: they stop
 * the loading indicator, set the duration labels, start the self-posting progressUpdater and the
 * cover rotation, and refill the panel. The progress SeekBar uses a 0..1000 scale, set in
 * loadData(intent), and every progress calculation here assumes that scale.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.audio.MyMediaPlayerUtil
import midavel.android.amstory.audio.TimingUtil
import midavel.android.amstory.audio.event.ErrorEvent
import midavel.android.amstory.audio.event.PrepareEvent
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.db.PlayRecordDao
import midavel.android.amstory.dialog.SimpleGoldCheckDialog
import midavel.android.amstory.dialog.TimingDialog
import midavel.android.amstory.event.DismissPlayerActivityEvent
import midavel.android.amstory.event.LoadMusicFailEvent
import midavel.android.amstory.event.WorkReviewMainSizeChangeEvent
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.review.WorkReviewActivity
import midavel.android.amstory.ui.dialog.GoldTipDialog
import midavel.android.amstory.ui.helper.DownloadFailException
import midavel.android.amstory.ui.widget.PlayerMoreFunctionView
import midavel.android.amstory.utils.FileUtils
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.PlayingListView
import midavel.android.amstory.view.ShareBottomView
import midavel.android.amstory.view.anim.CircleImageRotationWrapper

import android.animation.ObjectAnimator
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.BlurTransformation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 播放页面
 */
class MPlayerActivity : BaseActivity() {

    companion object {
        /**
         * Indexed directly by the player's mode value. The status button keeps that value in 0..2
         * by cycling (mode + 1) % 3, so the order of this array decides which icon each mode
         * shows.
         */
        private val modeRes = intArrayOf(
            R.drawable.ic_player_status_single, R.drawable.ic_player_status_random, R.drawable.ic_player_status_cycle
        )

        /**
         * Used as the fragment tag when the gold tip dialog is shown.
         */
        val STATIC_TAG: String = MPlayerActivity::class.java.simpleName

        /**
         * Splits milliseconds into whole minutes and leftover seconds and pads each to two digits.
         * Minutes are not wrapped at an hour: 125000 gives "02:05" and 3725000 gives "62:05".
         */
        private fun makeTimeString(milliSecs: Long): String {
            val m = milliSecs / (60 * 1000)
            val s = milliSecs % (60 * 1000) / 1000
            return "${if (m < 10) "0$m" else m}:${if (s < 10) "0$s" else s}"
        }
    }

    /**
     * The cover rotation animator. It is replaced by whatever CircleImageRotationWrapper.rotate
     * returns, paused while playback is paused, and stopped and set to null on a track change or
     * on destroy.
     */
    private var rotate: ObjectAnimator? = null

    /**
     * Posts itself on the SeekBar every 500 ms while the player is playing. It maps the position
     * onto the 0..1000 bar: 30000 ms of 120000 gives 250.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            // Once playback is no longer playing, removes any pending copies of itself and ends
            // the loop.
            if (!MyMediaPlayerUtil.getInstance().isPlaying) {
                findViewById<SeekBar>(R.id.progress).removeCallbacks(this)
                return
            }
            val position = MyMediaPlayerUtil.getInstance().currentPosition
            val duration = MyMediaPlayerUtil.getInstance().duration
            findViewById<SeekBar>(R.id.progress).progress = ((position * 1000 / duration).toInt())
            findViewById<TextView>(R.id.current).text = makeTimeString(position.toLong())
            // Posts the next tick only while still playing and the position has not passed the
            // duration, so a finished track ends the loop.
            if (MyMediaPlayerUtil.getInstance().isPlaying && position <= duration) {
                findViewById<SeekBar>(R.id.progress).postDelayed(this, 500)
            } else {
                findViewById<SeekBar>(R.id.progress).removeCallbacks(this)
            }
        }
    }

    /**
     * Only the end of a drag is handled, so the player seeks once per gesture rather than on every
     * progress change.
     */
    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val duration = MyMediaPlayerUtil.getInstance().duration
            MyMediaPlayerUtil.getInstance().seekTo((duration * seekBar.progress / 1000 / 1000).toInt())
            // Re-posts the updater after the seek so the bar and the time label follow playback
            // again.
            findViewById<SeekBar>(R.id.progress).postDelayed(progressUpdater, 200)
        }
    }

    /**
     * The work the panel shows and the buttons act on. Because it is lateinit, it must be assigned
     * by loadData(intent) or handlePrepareEvent before any click handler, tip or download reads
     * it.
     */
    private lateinit var work: Works

    /**
     * Returns true and does nothing for a null work, and returns false after filling the panel.
     * Each call also re-wires the buttons through initClick and reattaches the seek listener.
     */
    fun initPlayerPanel(work: Works?): Boolean {
        if (work == null) {
            return true
        }
        // Full-screen background: the cover blurred, with the default image used both while
        // loading and on error.
        Glide.with(context)
            .load(work.coverUrl)
            .apply(RequestOptions().transform(BlurTransformation(45)).placeholder(R.drawable.default_work_back).error(R.drawable.default_work_back))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.rootView))
        // Round cover that resetAnimation rotates during playback.
        Glide.with(context)
            .load(work.coverUrl)
            .apply(RequestOptions().circleCrop())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.circleCover))

        findViewById<TextView>(R.id.textViewSong).text = work.storyTitle
        // With no username, a placeholder label is shown and no click is attached. Otherwise the
        // author label opens OthersActivity, passing userId under "otherId".
        if (TextUtils.isEmpty(work.username)) {
            findViewById<TextView>(R.id.textViewSinger).text = "未知"
        } else {
            findViewById<TextView>(R.id.textViewSinger).text = "${work.username} >"
            findViewById<TextView>(R.id.textViewSinger).setOnClickListener {
                Router.newIntent(context)
                    .to(OthersActivity::class.java)
                    .putInt("otherId", work.userId)
                    .launch()
            }
        }

        findViewById<TextView>(R.id.likeCount).text = work.likeCount.toString()
        resetLikeStatus(work)
        findViewById<TextView>(R.id.func_player_comment).text = work.reviewCount.toString()

        initClick()
        findViewById<SeekBar>(R.id.progress).setOnSeekBarChangeListener(seekBarChangeListener)
        return false
    }

    private fun resetLikeStatus(work: Works) {
        findViewById<ImageView>(R.id.func_player_like).setImageResource(
            if (work.like) {
                R.drawable.like_selected
            } else {
                R.drawable.ic_player_func_like
            }
        )
    }

    private fun initClick() {
        // Clicks are throttled to one per 500 ms, and each click is mapped to the playing state at
        // the moment of the click.
        RxView.clicks(findViewById<ImageView>(R.id.func_play))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { MyMediaPlayerUtil.getInstance().isPlaying }
            .subscribe(object : Consumer<Boolean> {
                override fun accept(isPlaying: Boolean) {
                    if (isPlaying) {
                        MyMediaPlayerUtil.getInstance().pause()
                    } else {
                        // 如果还没有播放过内容
                        if (MyMediaPlayerUtil.getInstance().currentPosition == 0) {
                            showLoading()
                            MyMediaPlayerUtil.getInstance().loadMusic()
                        } else {
                            MyMediaPlayerUtil.getInstance().start()
                            findViewById<SeekBar>(R.id.progress).postDelayed(progressUpdater, 0)
                        }
                    }
                    // The icon and the rotation switch to the opposite of the state read at click
                    // time, without waiting for the player to confirm.
                    resetFuncPlayerIcon(!isPlaying)
                    resetAnimation(!isPlaying)
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    t.printStackTrace()
                }
            })

        rxClickWrapper(findViewById<ImageView>(R.id.funcShare), 500) {
            work.let {
                shareWork(it)
            }
        }

        // Throttled to one click per 2000 ms. The click is dropped when showLogin() returns true.
        rxClickWrapper(findViewById<ImageView>(R.id.func_player_like), 2000) {
            if (showLogin()) {
                return@rxClickWrapper
            }
            clickLike()
        }

        // Opens the review screen for the current work, passing its id under "work_id".
        rxClickWrapper(findViewById<TextView>(R.id.func_player_comment), 500) {
            Router.newIntent(context).to(WorkReviewActivity::class.java).putInt("work_id", work.id).launch()
        }

        rxClickWrapper(findViewById<ImageView>(R.id.playlist), 500) {
            PlayingListView(context).show()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.funcPlayerFuncMore).setOnClickListener {
            PlayerMoreFunctionView(context, work).show()
        }

        // The timer dialog's define option opens the custom time picker in defineListener.
        findViewById<ImageView>(R.id.func_player_timer).setOnClickListener {
            TimingDialog(context).apply {
                setDefineListener {
                    defineListener()
                }
                show()
            }
        }

        findViewById<ImageView>(R.id.func_player_prev).setOnClickListener {
            // Loading stays visible until handlePrepareEvent or one of the failure handlers calls
            // stopLoading.
            showLoading()
            MyMediaPlayerUtil.getInstance().preMusic()
            MobclickAgent.onEvent(context, TAG + "_func_player_prev")
        }

        findViewById<ImageView>(R.id.func_player_status).setOnClickListener {
            // Cycles the mode 0 → 1 → 2 → 0 and shows the icon for the new mode at once.
            val newMode = (MyMediaPlayerUtil.getInstance().mode + 1) % 3
            MyMediaPlayerUtil.getInstance().mode = newMode
            findViewById<ImageView>(R.id.func_player_status).setImageResource(modeRes[newMode])
            MobclickAgent.onEvent(context, TAG + "_func_player_status", mapOf("func_player_status" to newMode.toString()))
        }

        findViewById<ImageView>(R.id.func_player_next).setOnClickListener {
            showLoading()
            MyMediaPlayerUtil.getInstance().nextMusic()
            MobclickAgent.onEvent(context, TAG + "_func_player_next")
        }
    }

    /**
     * Does nothing while the player reports a duration of 0. Otherwise it starts or resumes the
     * rotation, storing the animator returned by rotate, or pauses the current animator.
     */
    private fun resetAnimation(isPlay: Boolean) {
        if (MyMediaPlayerUtil.getInstance().duration == 0) {
            return
        }
        if (isPlay) {
            rotate = CircleImageRotationWrapper.rotate(findViewById<ImageView>(R.id.circleCover), rotate, 25000)
        } else {
            CircleImageRotationWrapper.pause(rotate)
        }
    }

    /**
     * Opens a picker that starts at 0:00 in 12-hour display. It turns the chosen hour and minute
     * into a total count of minutes, so 1:30 becomes 90, and hands that count to
     * TimingUtil.delayPlay.
     */
    fun defineListener() {
        val dialog = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val time = hourOfDay * 60 + minute
            TimingUtil.delayPlay(time)
            MobclickAgent.onEvent(context, TAG + "_defineListener", mapOf("delayTime" to time.toString()))
        }, 0, 0, false)
        dialog.show()
    }

    /**
     * Built once on first use and reused for every like. Its OK callback passes the chosen amount
     * to tipGold.
     */
    private val tipGoldDialog: GoldTipDialog by lazy {
        GoldTipDialog().apply {
            funcOkClosure = {
                tipGold(it)
            }
        }
    }

    /**
     * Disables the like button until the request chain ends; both the success and the error
     * callbacks enable it again. The branch depends on the current work.like.
     */
    private fun clickLike() {
        findViewById<ImageView>(R.id.func_player_like).isEnabled = false
        findViewById<ImageView>(R.id.func_player_like).isClickable = false
        // 当前是取消赞还是新增赞
        if (!work.like) {
            // 弹出打赏dialog
            tipGoldDialog.show(supportFragmentManager, STATIC_TAG)
            // 点赞
            NetWorkHandler.getInstance().likeWorks(work.id).subscribeOn(Schedulers.io())
                .map {
                    // An invalid like response becomes an exception, which skips the refetch and
                    // reaches the error callback with its generic toast.
                    if (NetResponseKit.checkResultValid(it)) {
                        it.obj
                    } else {
                        throw RuntimeException("点赞失败")
                    }
                }
                .flatMap { NetWorkHandler.getInstance().getWorksById(work.id) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<HttpBean<Works>> {
                    override fun call(t: HttpBean<Works>) {
                        if (NetResponseKit.checkResultValid(t)) {
                            findViewById<TextView>(R.id.likeCount).text = t.obj.likeCount.toString()
                            this@MPlayerActivity.work = t.obj
                            MyMediaPlayerUtil.getInstance().replaceCurrentWorkInfo(work, false)
                            findViewById<ImageView>(R.id.func_player_like).setImageResource(R.drawable.like_selected)
                            ToastUtils.showToast("点赞成功")
                        } else {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(t, "点赞失败"))
                        }
                        findViewById<ImageView>(R.id.func_player_like).isEnabled = true
                        findViewById<ImageView>(R.id.func_player_like).isClickable = true
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable) {
                        ToastUtils.showToast("点赞失败")
                        t.printStackTrace()
                        findViewById<ImageView>(R.id.func_player_like).isEnabled = true
                        findViewById<ImageView>(R.id.func_player_like).isClickable = true
                    }
                })
        } else {
            // 取消点赞
            NetWorkHandler.getInstance().unlikeWorks(work.id).subscribeOn(Schedulers.io())
                .map {
                    // An invalid unlike response is mapped to false and the chain still continues
                    // to the refetch. The toast shown afterwards depends only on whether the
                    // refetched work is valid.
                    if (NetResponseKit.checkResultValid(it)) {
                        it.obj
                    } else {
                        false
                    }
                }
                .flatMap { NetWorkHandler.getInstance().getWorksById(work.id) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<HttpBean<Works>> {
                    override fun call(t: HttpBean<Works>) {
                        if (NetResponseKit.checkResultValid(t)) {
                            findViewById<TextView>(R.id.likeCount).text = t.obj.likeCount.toString()
                            this@MPlayerActivity.work = t.obj
                            MyMediaPlayerUtil.getInstance().replaceCurrentWorkInfo(work, false)
                            findViewById<ImageView>(R.id.func_player_like).setImageResource(R.drawable.ic_player_func_like)
                            ToastUtils.showToast("取消点赞成功")
                        } else {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(t, "取消点赞失败"))
                        }
                        findViewById<ImageView>(R.id.func_player_like).isEnabled = true
                        findViewById<ImageView>(R.id.func_player_like).isClickable = true
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable) {
                        ToastUtils.showToast("取消点赞失败")
                        t.printStackTrace()
                        findViewById<ImageView>(R.id.func_player_like).isEnabled = true
                        findViewById<ImageView>(R.id.func_player_like).isClickable = true
                    }
                })
        }
        // Runs right after the request is started, before any response, so "like" records the
        // action being taken as the negation of the current like flag.
        MobclickAgent.onEvent(context, TAG + "_clickLike", mapOf("works" to work.id.toString(), "like" to (!work.like).toString()))
    }

    /**
     * Adds the work to the player's list and starts loading it, then fills the panel right away.
     * Playback controls are only set up once the PrepareEvent arrives.
     */
    private fun loadData(work: Works?) {
        if (work == null) {
            return
        }
        showLoading()
        val musicPlayUtil = MyMediaPlayerUtil.getInstance()
        musicPlayUtil.addWork(work)
        musicPlayUtil.loadMusic()
        initPlayerPanel(work)
    }

    /**
     * Paid works (price > 0) can only be shared by their owner, and a missing local user id counts
     * as "not the owner". For example, price 5 with different user ids only shows a toast.
     */
    private fun shareWork(data: Works) {
        val workUserId = data.userId
        val localUserId = SpUtils.getInstance().userId
        // 如果自己的作品、分享不做支付限制
        if ((localUserId == null || workUserId != localUserId) && data.price > 0) {
            ToastUtils.showToast("付费作品暂时不可以分享哦o(╥ ╥)o")
            return
        }
        ShareBottomView(context).apply {
            setTypeChooseCallbackClosure {
                when (it) {
                    // The boolean selects WeChat chat (true) or moments (false). Any other type
                    // does nothing but is still logged.
                    ShareBottomView.Type.TYPE_WECHAT -> ShareUtil.shareWorkWechat(this@MPlayerActivity.context, data, true)
                    ShareBottomView.Type.TYPE_MOMENT -> ShareUtil.shareWorkWechat(this@MPlayerActivity.context, data, false)
                    ShareBottomView.Type.TYPE_WEIBO -> ShareUtil.shareWorkWeibo(this@MPlayerActivity.context, data)
                    else -> {
                    }
                }
                MobclickAgent.onEvent(this@MPlayerActivity.context, this@MPlayerActivity.TAG + "_shareWork", mapOf("shareType" to it.name))
            }
            show()
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    private fun resetFuncPlayerIcon(isPlaying: Boolean) {
        findViewById<ImageView>(R.id.func_play).setImageResource(
            if (isPlaying) {
                R.drawable.ic_func_pause
            } else {
                R.drawable.ic_func_play
            }
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops pending progress ticks; onDestroy does the same and also cancels the rotation.
        findViewById<SeekBar>(R.id.progress).removeCallbacks(progressUpdater)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<SeekBar>(R.id.progress).removeCallbacks(progressUpdater)
        rotate?.cancel()
        rotate = null
    }

    /**
     * Called on the main thread once the player has prepared a work. The prepared work becomes the
     * current one, the time labels and the bar are reset to zero, the progress loop starts, and
     * the panel is refilled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePrepareEvent(prepareEvent: PrepareEvent) {
        Log.i(TAG, "call() called with: prepareEvent = [${prepareEvent}]")
        stopLoading()
        work = prepareEvent.works
        val duration = MyMediaPlayerUtil.getInstance().duration
        findViewById<TextView>(R.id.playerDuration).text = makeTimeString(duration.toLong())
        findViewById<TextView>(R.id.current).text = makeTimeString(0)
        resetFuncPlayerIcon(true)
        // Stops the old animator and clears it before resetAnimation(true), so the new track
        // starts a fresh rotation instead of resuming the old one.
        resetCoverRotation()
        findViewById<SeekBar>(R.id.progress).progress = 0
        findViewById<SeekBar>(R.id.progress).postDelayed(progressUpdater, 0)
        resetAnimation(true)
        initPlayerPanel(work)
    }

    private fun resetCoverRotation() {
        CircleImageRotationWrapper.stop(findViewById<ImageView>(R.id.circleCover), rotate)
        rotate = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleErrorEvent(errorEvent: ErrorEvent) {
        Log.i(TAG, "call() called with: errorEvent = [${errorEvent}]")
        // Falls back to a generic message when the event carries none, then restores the idle play
        // icon and pauses the rotation.
        ToastUtils.showToast(errorEvent.msg ?: "播放错误")
        stopLoading()
        resetFuncPlayerIcon(false)
        resetAnimation(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoadMusicFailEvent(loadMusicFailEvent: LoadMusicFailEvent) {
        // After a load failure, playback stops if the failed work is the last in the list;
        // otherwise it skips to the next work. With 3 works and the current one at index 2, 3 - 1
        // == 2, so playback stops. The failed work's play record is then deleted.
        customToast(loadMusicFailEvent.errorMsg ?: "播放错误")
        stopLoading()
        resetFuncPlayerIcon(false)
        resetAnimation(false)
        val musicPlayUtil = MyMediaPlayerUtil.getInstance()
        // 到列表中的最后一首播放错误
        if (musicPlayUtil.getWorksList(false).size - 1 == musicPlayUtil.getWorksList(false).indexOf(musicPlayUtil.currentWork)) {
            musicPlayUtil.stopPlay()
        } else {
            musicPlayUtil.nextMusic()
        }
        // 删除这首播放记录
        PlayRecordDao.getInstance().deleteRecord(loadMusicFailEvent.works.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDismissPlayerActivityEvent(event: DismissPlayerActivityEvent) {
        // Lets other screens close this one by posting the event.
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 判断是否有work的信息，如果有，播放；没有，使用默认或者最后播放的
        loadData(intent)
    }

    private fun loadData(intent: Intent) {
        // Sets the 0..1000 scale that progressUpdater and the restore branch below rely on.
        findViewById<SeekBar>(R.id.progress).max = 1000
        if (intent.hasExtra(Works.TAG)) { // 是从别的地方过来的，尝试播放
            work = intent.getSerializableExtra(Works.TAG) as Works
            // Removing the extra means a later loadData call on this same Intent takes the no-work
            // branch.
            intent.removeExtra(Works.TAG)
            // With an empty url, only a toast is shown: `work` is set, but nothing is loaded and
            // the panel is not filled.
            if (!TextUtils.isEmpty(work.url)) {
                // 请求当前用户是否点赞
                NetWorkHandler.getInstance().isLikeWorks(work.id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<HttpBean<Boolean>> {
                        override fun call(t: HttpBean<Boolean>) {
                            if (NetResponseKit.checkResultValid(t)) {
                                work.like = t.obj
                            }
                            loadData(work)
                        }
                    }, object : Action1<Throwable> {
                        override fun call(t: Throwable) {
                            t.printStackTrace()
                            loadData(work)
                        }
                    })
            } else {
                ToastUtils.showToast("当前录音文件不存在")
            }
        } else { // 没有数据传入，可能是从其他地方进入，也可能是点击播放栏进入
            val musicPlayUtil = MyMediaPlayerUtil.getInstance()
            // With nothing in the player's list, there is nothing to show, so the screen closes
            // immediately.
            if (musicPlayUtil.getWorksList(false).isEmpty()) {
                // 根本什么都没播放，这里无操作，直接结束
                ToastUtils.showToast("没有正在播放的录音")
                stopLoading()
                finish()
            } else {
                val duration = musicPlayUtil.duration
                // 这里说明当前没有在播放的内容或者播放出错了，刷新作品信息
                if (duration <= 0) {
                    val curWorks = musicPlayUtil.currentWork ?: return
                    work = curWorks
                    NetWorkHandler.getInstance().getWorksById(curWorks.id).subscribeOn(Schedulers.io())
                        .flatMap {
                            if (NetResponseKit.checkResultValid(it)) {
                                work = it.obj
                            }
                            NetWorkHandler.getInstance().isLikeWorks(curWorks.id)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Action1<HttpBean<Boolean>> {
                            override fun call(t: HttpBean<Boolean>) {
                                if (NetResponseKit.checkResultValid(t)) {
                                    work.like = t.obj
                                }
                                // In this branch the panel is filled even when the like check is
                                // invalid.
                                initPlayerPanel(work)
                                musicPlayUtil.replaceCurrentWorkInfo(work, false)
                            }
                        }, object : Action1<Throwable> {
                            override fun call(t: Throwable) {
                                t.printStackTrace()
                            }
                        })
                } else {
                    // 当前持续时间大于0，并不会播放，可能正在播放或者暂停播放
                    val isPlaying = musicPlayUtil.isPlaying
                    if (isPlaying) {
                        ToastUtils.showDebugToast("正在播放中")
                        resetAnimation(true)
                    } else {
                        ToastUtils.showDebugToast("暂停播放中")
                    }
                    resetFuncPlayerIcon(isPlaying)
                    // 获取当前进度
                    val position = musicPlayUtil.currentPosition
                    // 重设进度
                    findViewById<SeekBar>(R.id.progress).progress = position * 1000 / duration
                    findViewById<TextView>(R.id.playerDuration).text = makeTimeString(duration.toLong())
                    findViewById<TextView>(R.id.current).text = makeTimeString(position.toLong())
                    // 重设作品
                    work = musicPlayUtil.currentWork ?: return
                    NetWorkHandler.getInstance().getWorksById(work.id).subscribeOn(Schedulers.io())
                        .flatMap {
                            if (NetResponseKit.checkResultValid(it)) {
                                this@MPlayerActivity.work = it.obj
                            }
                            NetWorkHandler.getInstance().isLikeWorks(work.id)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Action1<HttpBean<Boolean>> {
                            override fun call(t: HttpBean<Boolean>) {
                                // Here the panel is only refilled when the like check is valid,
                                // unlike the branch above.
                                if (NetResponseKit.checkResultValid(t)) {
                                    work.like = t.obj
                                    initPlayerPanel(work)
                                    musicPlayUtil.replaceCurrentWorkInfo(work, false)
                                }
                            }
                        }, object : Action1<Throwable> {
                            override fun call(t: Throwable) {
                                t.printStackTrace()
                            }
                        })
                }
            }
        }
    }

    /**
     * Sends the chosen gold amount to the current work's author and reports the result through a
     * toast; network errors show the generic failure toast.
     */
    fun tipGold(amount: Int) {
        NetGoldHandler.getInstance().userRewardUser(work.userId, amount).standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                customToast("打赏成功")
            } else {
                customToast(it.getErrorMessage("打赏失败"))
            }
        }, {
            it.printStackTrace()
            customToast("打赏失败")
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent on this existing instance goes through the same three-way loadData as the
        // first launch.
        loadData(intent)
    }

    override fun onResume() {
        super.onResume()
        // Removing the updater first keeps a single pending tick, then restarts the loop after
        // returning to the screen if playback went on.
        if (MyMediaPlayerUtil.getInstance().isPlaying) {
            findViewById<SeekBar>(R.id.progress).removeCallbacks(progressUpdater)
            findViewById<SeekBar>(R.id.progress).postDelayed(progressUpdater, 200)
        }
    }

    /**
     * The download failure is delivered as an EventBus event. On pay, the dialog closes and the
     * current work is downloaded into the downloads directory under the name "username-title".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDownloadCheckFailEvent(event: DownloadFailException) {
        SimpleGoldCheckDialog.Builder(supportFragmentManager).setGold(0).setMessage("下载该故事\n需要花费35个小饼干哦~").setPayCallback(object : SimpleGoldCheckDialog.PayCallback {
            override fun onPay(simpleGoldCheckDialog: SimpleGoldCheckDialog, goldSize: Int) {
                simpleGoldCheckDialog.dismiss()
                download(work.id, work.url, Environment.DIRECTORY_DOWNLOADS, "${work.username}-${work.storyTitle}")
            }
        }).show()
    }

    /**
     * The server's download request runs first. The file is fetched only when that response is
     * valid, and a blank url, folder or name skips it without a message.
     */
    private fun download(workId: Int, pathUrl: String?, folder: String?, name: String) {
        NetWorkHandler.getInstance().download(workId).standardNetRequestThreadTransfer({
            if (NetResponseKit.checkResultValidWithoutNullCheck(it)) {
                if (pathUrl.isNullOrBlank() || folder.isNullOrBlank() || name.isBlank()) {
                    return@standardNetRequestThreadTransfer
                }
                FileUtils.downLoad(pathUrl, folder, name)
            } else {
                ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "发起下载失败"))
            }
        }, {
            it.printStackTrace()
            ToastUtils.showToast("发起下载失败")
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mplayer
    }

    /**
     * Refreshes the work only when the event concerns the work on screen, so counts such as
     * reviews match the server. The panel and the player's copy are updated only when the like
     * check is valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWorkReviewMainSizeChangeEvent(event: WorkReviewMainSizeChangeEvent) {
        // 刷新页面，获取最新的信息
        if (event.workId == work.id) {
            NetWorkHandler.getInstance().getWorksById(event.workId).subscribeOn(Schedulers.io())
                .flatMap {
                    if (NetResponseKit.checkResultValid(it)) {
                        work = it.obj
                    }
                    NetWorkHandler.getInstance().isLikeWorks(event.workId)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<HttpBean<Boolean>> {
                    override fun call(t: HttpBean<Boolean>) {
                        if (NetResponseKit.checkResultValid(t)) {
                            work.like = t.obj
                            initPlayerPanel(work)
                            MyMediaPlayerUtil.getInstance().replaceCurrentWorkInfo(work, false)
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable) {
                        t.printStackTrace()
                    }
                })
        }
    }

}
