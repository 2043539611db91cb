/*
 * Keeps one app-wide playlist of Works, stored both in memory and in PlayRecordDao, and drives a
 * single MediaPlayer through it. Playing a work is a chain: loadMusic asks the server for the
 * work's price, initWorkData builds and prepares a player, and the prepared listener reports a
 * listen to the server before starting playback. Results reach the UI through LiveData and
 * EventBus events. When a track ends or fails, playOver uses the play mode to choose what to load
 * next. Most public methods are synchronized on the instance, so calls from any thread are
 * serialized.
 */
package midavel.android.amstory.audio

import midavel.android.amstory.audio.event.CompletionEvent
import midavel.android.amstory.audio.event.ErrorEvent
import midavel.android.amstory.audio.event.PrepareEvent
import midavel.android.amstory.db.PlayRecordDao
import midavel.android.amstory.dialog.TimingDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.enums.LoadMusicFailType
import midavel.android.amstory.event.LoadMusicFailEvent
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.annotation.IntDef
import androidx.lifecycle.MutableLiveData

import java.io.IOException
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.schedulers.Schedulers

/**
 * The private constructor keeps this a singleton; callers reach it through getInstance.
 */
class MyMediaPlayerUtil private constructor() {
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The live playlist, indexed by currentWorkIndex. reloadData, removeStubWorks and
     * addTalkHotWorkList replace it outright with a new list rather than editing it.
     */
    private var worksList: MutableList<Works> = ArrayList()

    /**
     * All three LiveData fields are written with postValue, so any thread may update them;
     * observers see the value on the main thread.
     */
    var playingStatus: MutableLiveData<Boolean> = MutableLiveData()
    var currentPlayingWorks: MutableLiveData<Works> = MutableLiveData()
    var currentStatus: MutableLiveData<PlayerStatus> = MutableLiveData()
    /**
     * addTalkHotWorkList uses this to replace the list only on the first switch to HOT_WORK.
     */
    var currentListType = PlayListType.NORMAL
        private set

    /**
     * playOver reads this after a completion or error to pick the next track.
     */
    @PlayMode
    @get:Synchronized
    @set:Synchronized
    var mode = MODE_LOOP
    /**
     * nextMusic and preMusic wrap this index with modulo. playOver and the prepared listener
     * compare it with the list size before they index the list.
     */
    private var currentWorkIndex = 0
    /**
     * The same three listener instances are attached to every new MediaPlayer that initWorkData
     * creates.
     */
    private val preparedListener = PlayPreparedListener()
    private val completionListener = CompletionListener()
    private val errorListener = ErrorListener()

    val isPlaying: Boolean
        @Synchronized get() = mediaPlayer != null && mediaPlayer!!.isPlaying

    val currentWork: Works?
        get() = if (worksList.isEmpty()) {
            null
        } else worksList[currentWorkIndex]
    /**
     * Unlike currentWork, this is null when no player exists, for example after stopPlay.
     */
    val playedCurrentWork: Works?
        get() = if (worksList.isEmpty()) {
            null
        } else if (mediaPlayer != null) worksList[currentWorkIndex] else null

    /**
     * The length of the loaded track in milliseconds, or 0 when there is no player.
     */
    @get:Synchronized
    val duration: Int
        get() = if (mediaPlayer != null) mediaPlayer!!.duration else 0

    @get:Synchronized
    val currentPosition: Int
        get() = if (mediaPlayer == null) 0 else mediaPlayer!!.currentPosition

    /**
     * Adds each work whose id is not yet in the stored records. Each one goes through addWork,
     * which puts it at index 0, so the last new work in the input ends up current. Works that are
     * already recorded are skipped without being moved.
     */
    @Synchronized
    fun addWorks(workList: List<Works>) {
        currentListType = PlayListType.NORMAL
        val playRecordDao = PlayRecordDao.getInstance()
        val allPlayRecord = playRecordDao.playRecord
        for (work in workList) {
            var needAdd = true
            for (playRecord in allPlayRecord) {
                if (playRecord.id == work.id) {
                    needAdd = false
                    break
                }
            }
            if (needAdd) {
                addWork(work)
                playRecordDao.addPlayRecord(work, false)
            }
        }
    }

    /**
     * Writes records flagged as stubs and leaves the in-memory list unchanged. removeStubWorks
     * deletes these records the next time addWork runs.
     */
    @Synchronized
    fun addStubWorks(works: List<Works>) {
        currentListType = PlayListType.STUB_WORK
        val playRecordDao = PlayRecordDao.getInstance()
        val allPlayRecord = playRecordDao.playRecord
        for (work in works) {
            var needAdd = true
            for (playRecord in allPlayRecord) {
                if (playRecord.id == work.id) {
                    needAdd = false
                    break
                }
            }
            if (needAdd) {
                playRecordDao.addPlayRecord(work, true)
            }
        }
    }

    /**
     * On the first switch to HOT_WORK, the in-memory list becomes a copy of works right away. The
     * stored records are rewritten later on an io worker, so the database can briefly lag behind.
     * If workIndex is out of range, playNthMusic returns false and nothing plays.
     */
    @Synchronized
    fun addTalkHotWorkList(works: List<Works>, playNow: Boolean, workIndex: Int) {
        if (currentListType != PlayListType.HOT_WORK) {
            currentListType = PlayListType.HOT_WORK
            worksList = ArrayList<Works>(works)
            currentWorkIndex = 0
            Schedulers.io().createWorker().schedule(Action0 { addToRecord(works, true, false) })
        }
        if (playNow) {
            playNthMusic(workIndex)
        }
    }

    /**
     * When needClear is set the table has just been emptied, so the duplicate check is skipped and
     * every work is written.
     */
    private fun addToRecord(workList: List<Works>, needClear: Boolean, isStub: Boolean) {
        val playRecordDao = PlayRecordDao.getInstance()
        if (needClear) {
            playRecordDao.clear()
        }
        val allPlayRecord = playRecordDao.playRecord
        for (work in workList) {
            var needAdd = true
            if (!needClear) {
                for (playRecord in allPlayRecord) {
                    if (playRecord.id == work.id) {
                        needAdd = false
                        break
                    }
                }
            }
            if (needAdd) {
                playRecordDao.addPlayRecord(work, isStub)
            }
        }
    }

    /**
     * Drops stub records, reloads the list from the database, removes every entry with the same
     * id, and inserts the work at the front. Example: [X, Y, A] plus A gives [A, X, Y] with index
     * 0.
     */
    @Synchronized
    fun addWork(works: Works) {
        currentListType = PlayListType.NORMAL
        removeStubWorks(false)
        val iterator = worksList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == works.id) {
                iterator.remove()
            }
        }
        worksList.add(0, works)
        currentWorkIndex = 0
        PlayRecordDao.getInstance().addPlayRecord(worksList[currentWorkIndex], false)
    }

    /**
     * With onlyClear false, the in-memory list is also replaced by the records that remain.
     */
    private fun removeStubWorks(onlyClear: Boolean) {
        PlayRecordDao.getInstance().deleteStubRecord()
        if (!onlyClear) {
            worksList = PlayRecordDao.getInstance().playRecord // 从db中更新内存数据
        }
    }

    /**
     * Overwrites both the slot at the current index and its stored record with the new data.
     */
    @Synchronized
    fun replaceCurrentWorkInfo(works: Works, doNotChangeTime: Boolean) {
        worksList.set(currentWorkIndex, works)
        PlayRecordDao.getInstance().updateRecord(works, false)
    }

    /**
     * The work is captured before the async request, so the reply acts on the work that was
     * current when the call began. Only a valid reply with a price of 0 goes on to initWorkData.
     * Server status 3 posts NOT_PAID, any other failure posts INVALID, and a network error posts
     * INVALID with a timeout message; each failure ends in FAIL.
     */
    @Synchronized
    fun loadMusic() {
        currentStatus.postValue(PlayerStatus.LOADING)
        if (worksList.size == 0) {
            ToastUtils.showToast("播放列表为空")
            currentStatus.postValue(PlayerStatus.IDLE)
            return
        }
        val currentWorks = worksList[currentWorkIndex]
        NetGoldHandler.instance
                .getPrice(GoldBillItemType.LISTEN_OTHERS_WORKS, currentWorks.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: HttpBean<Int> ->
                    if (NetResponseKit.checkResultValid(bean)
                            && bean.obj != null
                            && bean.obj == 0) {
                        initWorkData(currentWorks)
                    } else {
                        if (bean.status == 3) {
                            EventBus.getDefault().post(LoadMusicFailEvent(LoadMusicFailType.NOT_PAID, bean.errorMes, currentWorks))
                            currentStatus.postValue(PlayerStatus.FAIL)
                        } else {
                            EventBus.getDefault().post(LoadMusicFailEvent(LoadMusicFailType.INVALID, bean.errorMes, currentWorks))
                            currentStatus.postValue(PlayerStatus.FAIL)
                        }
                    }
                }) { throwable: Throwable ->
                    EventBus.getDefault().post(LoadMusicFailEvent(LoadMusicFailType.INVALID, "连接服务器超时，请检查网络连接或稍后再试~", currentWorks))
                    currentStatus.postValue(PlayerStatus.FAIL)
                    throwable.printStackTrace()
                }
    }

    /**
     * addWork makes the work current at index 0 before it is loaded.
     */
    fun play(works: Works) {
        addWork(works)
        loadMusic()
    }

    /**
     * Queues the work right after the current one. minOf keeps the insert position in range: with
     * index 1 and size 5 it goes to 2, and with index 4 and size 4 it goes at the end.
     */
    fun playNext(works: Works) {
        val iterator = worksList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == works.id) {
                iterator.remove()
            }
        }
        worksList.add(minOf(currentWorkIndex + 1, worksList.size), works)
        PlayRecordDao.getInstance().addPlayRecord(works, false)
    }

    /**
     * Only starts preparing the player. Playback begins later in PlayPreparedListener, once
     * prepareAsync finishes.
     */
    private fun initWorkData(currentWorks: Works) {
        if (TextUtils.isEmpty(getUrl(currentWorks.url))) {
            EventBus.getDefault().post(ErrorEvent("文件路径错误"))
            return
        }
        // The previous player is released so that only one native player is held at a time.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        mediaPlayer = MediaPlayer()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer!!.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
            } else {
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer!!.setDataSource(getUrl(currentWorks.url))
            mediaPlayer!!.setOnPreparedListener(preparedListener)
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            // The player is cleared so that later calls see no player after a failed setup.
            mediaPlayer = null
            EventBus.getDefault().post(ErrorEvent("播放错误"))
            e.printStackTrace()
            return
        }
        mediaPlayer!!.setOnErrorListener(errorListener)
        mediaPlayer!!.setOnCompletionListener(completionListener)
        // Clears every flag so that only the work being loaded is marked as playing.
        for (work in worksList) {
            work.isPlaying = false
        }
        worksList[currentWorkIndex].isPlaying = true
    }

    /**
     * Replaces the in-memory list with whatever PlayRecordDao returns.
     */
    @Synchronized
    fun reloadData() {
        worksList = PlayRecordDao.getInstance().playRecord
    }

    private fun getUrl(url: String): String {
        return if (!url.startsWith("http://") && !url.startsWith("https://")) "http://$url" else url
    }

    /**
     * Pauses first, then steps back with wrap-around. Example: index 0, size 3 gives -1, then 2,
     * then 2 mod 3 = 2, the last work.
     */
    @Synchronized
    fun preMusic() {
        pause()
        if (worksList.size == 0) {
            return
        }
        currentWorkIndex--
        currentWorkIndex += worksList.size
        currentWorkIndex %= worksList.size
        loadMusic()
    }

    /**
     * Returns false for an index past the end. Deleting the current work stops playback, which
     * resets the index to 0. Deleting an earlier work shifts the index down so it still points at
     * the same work: with current 3, deleting 1 leaves current 2.
     */
    @Synchronized
    fun deleteNthMusic(index: Int): Boolean {
        if (index >= worksList.size) {
            return false
        }
        if (index == currentWorkIndex) {
            stopPlay()
        }
        PlayRecordDao.getInstance().deleteRecord(worksList[index].id)
        worksList.removeAt(index)
        if (index < currentWorkIndex) {
            currentWorkIndex--
        }
        return true
    }

    /**
     * stopPlay resets the index to 0, so the requested index is set only after it runs.
     */
    @Synchronized
    fun playNthMusic(index: Int): Boolean {
        if (index >= worksList.size) {
            return false
        }
        stopPlay()
        currentWorkIndex = index
        loadMusic()
        return true
    }

    /**
     * Wraps from the end to the start: index 2 with size 3 gives 3 mod 3 = 0.
     */
    @Synchronized
    fun nextMusic() {
        pause()
        if (worksList.size == 0) {
            return
        }
        currentWorkIndex++
        currentWorkIndex %= worksList.size
        loadMusic()
    }

    /**
     * The playing statuses are posted whether or not a player exists.
     */
    @Synchronized
    fun start() {
        if (mediaPlayer != null) {
            mediaPlayer!!.start()
        }
        playingStatus.postValue(true)
        changeCurrentWorkStatus(true)
        currentStatus.postValue(PlayerStatus.PLAYING)
    }

    /**
     * Updates the flag on the current work and republishes that work, or null when the list is
     * empty.
     */
    private fun changeCurrentWorkStatus(playing: Boolean) {
        val currentWork = currentWork
        currentWork?.isPlaying = playing
        currentPlayingWorks.postValue(currentWork)
    }

    @Synchronized
    fun pause() {
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
        }
        playingStatus.postValue(false)
        changeCurrentWorkStatus(false)
        currentStatus.postValue(PlayerStatus.PAUSE)
    }

    /**
     * Takes seconds and MediaPlayer takes milliseconds, so 90 becomes 90000.
     */
    @Synchronized
    fun seekTo(second: Int) {
        if (mediaPlayer != null) {
            mediaPlayer!!.seekTo(second * 1000)
        }
    }

    /**
     * Releases the player, resets the index to 0 and posts IDLE with no current work. Many paths
     * call this before choosing a new index.
     */
    @Synchronized
    fun stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        currentWorkIndex = 0
        playingStatus.postValue(false)
        currentPlayingWorks.postValue(null)
        currentStatus.postValue(PlayerStatus.IDLE)
    }

    /**
     * Empties the in-memory list and the stored records after stopping playback.
     */
    @Synchronized
    fun clearPlayList() {
        stopPlay()
        worksList.clear()
        PlayRecordDao.getInstance().clear()
    }

    /**
     * Returns the same list object the player uses, not a copy.
     */
    @Synchronized
    fun getWorksList(needRefreshList: Boolean): List<Works> {
        if (needRefreshList) reloadData()
        return worksList
    }

    /**
     * Limits the values the mode field may take to the five constants below.
     */
    @IntDef(MODE_SINGLE, MODE_RANDOM, MODE_LOOP, MODE_FLOW, MODE_ONCE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlayMode

    enum class PlayListType {
        NORMAL,
        HOT_WORK,
        STUB_WORK
    }

    /**
     * Runs once prepareAsync finishes, then moves its work onto an io worker. A duration of 0 or
     * less is treated as an error, and so is an index past the list. Otherwise the listen is
     * reported to the server, and the callback code decides the outcome: 1 starts playback, 3
     * posts NOT_PAID, and any other code posts INVALID.
     */
    private inner class PlayPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            Log.d(TAG, "onPrepared() called with: mp = [$mp]")
            Schedulers.io().createWorker().schedule(Action0 {
                if (mp.duration > 0) {
                    if (worksList.size - 1 < currentWorkIndex) {
                        EventBus.getDefault().post(ErrorEvent("列表为空"))
                        playOver(true)
                        currentStatus.postValue(PlayerStatus.IDLE)
                        return@Action0
                    }
                    val lastWorks = worksList[currentWorkIndex]
                    NetWorkHandler.getInstance().listenWorks(lastWorks.id, object : BaseCallback<HttpBean<Boolean>> {
                        override fun result(code: Int, bean: HttpBean<Boolean>?): Boolean {
                            when (code) {
                                1 -> synchronized(this@MyMediaPlayerUtil) {
                                    // If a later initWorkData has already replaced the player,
                                    // this stale one is not started.
                                    if (mp !== mediaPlayer) return false
                                    EventBus.getDefault().post(PrepareEvent(lastWorks, mp.duration))
                                    mp.start()
                                    lastWorks.isPlaying = true
                                    playingStatus.postValue(true)
                                    currentPlayingWorks.postValue(lastWorks)
                                    currentStatus.postValue(PlayerStatus.PLAYING)
                                }
                                3 -> {
                                    EventBus.getDefault().post(LoadMusicFailEvent(LoadMusicFailType.NOT_PAID, if (bean == null) "" else bean.errorMes, lastWorks))
                                    currentStatus.postValue(PlayerStatus.FAIL)
                                }
                                else -> {
                                    EventBus.getDefault().post(LoadMusicFailEvent(LoadMusicFailType.INVALID, if (bean == null) "" else bean.errorMes, lastWorks))
                                    currentStatus.postValue(PlayerStatus.FAIL)
                                }
                            }
                            return false
                        }
                    })
                } else {
                    EventBus.getDefault().post(ErrorEvent("时长为0"))
                    playOver(true)
                }
            }, 0, TimeUnit.MILLISECONDS)
        }

    }

    enum class PlayerStatus {
        IDLE, LOADING, PLAYING, PAUSE, FAIL, OTHER
    }

    /**
     * A normal end of track; playOver(false) lets the mode choose what plays next.
     */
    private inner class CompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer) {
            Log.i(TAG, "completionListener() called")
            EventBus.getDefault().post(CompletionEvent())
            playOver(false)
        }
    }

    /**
     * Any playback error goes through playOver(true), which removes the failed work.
     */
    private inner class ErrorListener : MediaPlayer.OnErrorListener {
        /**
         * Returning true keeps MediaPlayer from also calling the completion listener after this error.
         */
        override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            Log.i(TAG, "errorListener() called with what = [$what], extra =  [$extra ]")
            EventBus.getDefault().post(ErrorEvent("what = [$what], extra =  [$extra ]"))
            playOver(true)
            return true
        }
    }

    /**
     * 播放结束或出错后，按播放模式决定下一步
     */
    private fun playOver(isError: Boolean) {
        // 出错时从列表和播放记录中移除当前作品
        if (isError) {
            // The guard avoids indexing past the end. The failed work is removed from both the
            // list and the stored records.
            if (worksList.size > currentWorkIndex) {
                PlayRecordDao.getInstance().deleteRecord(worksList[currentWorkIndex].id)
                worksList.removeAt(currentWorkIndex)
            }
            currentWorkIndex = 0
        }
        // After an error, every branch ends in stopPlay; only a normal completion can continue
        // playback.
        when (mode) {
            MODE_SINGLE -> if (isError) {
                stopPlay()
            } else {
                // Starting a completed player again replays the same work from the beginning.
                mediaPlayer!!.start()
            }
            MODE_RANDOM -> {
                if (isError) {
                    stopPlay()
                    return
                }
                // Picks an index in [0, size). With size 4 and a random value of 0.9, the index is
                // 3. With an empty list it is 0, and loadMusic then handles the empty list.
                currentWorkIndex = (Math.random() * worksList.size).toInt()
                currentWorkIndex = if (currentWorkIndex < worksList.size) currentWorkIndex else 0
                loadMusic()
            }
            MODE_LOOP -> {
                if (isError) {
                    stopPlay()
                    return
                }
                // After the last work it wraps to 0: index 2 with size 3 gives 3, then 0.
                currentWorkIndex++
                currentWorkIndex = if (currentWorkIndex < worksList.size) currentWorkIndex else 0
                loadMusic()
            }
            MODE_FLOW -> {
                if (isError) {
                    stopPlay()
                    return
                }
                // Past the end, the index goes back to 0 and nothing is loaded, so playback halts
                // after the last work and no status is posted.
                currentWorkIndex++
                if (currentWorkIndex < worksList.size) {
                    loadMusic()
                } else {
                    currentWorkIndex = 0
                }
            }
            MODE_ONCE -> {
                // Stores -1 under TimingDialog.TAG before stopping.
                SpUtils.getInstance().save(TimingDialog.TAG, -1)
                stopPlay()
            }
            else -> stopPlay()
        }
    }

    companion object {
        const val MODE_SINGLE = 0 // 单曲循环
        const val MODE_RANDOM = 1 // 随机播放
        const val MODE_LOOP = 2 // 列表循环（播放完最后一首，才从第一首开始）
        const val MODE_FLOW = 3 // 顺序播放（结束后自动停止）
        const val MODE_ONCE = 4 // 只播放当前一首（即便是随机播放模式）

        /**
         * lazy defaults to synchronized initialization, so concurrent first calls still build a
         * single instance.
         */
        private val sInstance: MyMediaPlayerUtil by lazy {
            MyMediaPlayerUtil()
        }

        @JvmStatic
        fun getInstance() = sInstance

        @JvmField
        val TAG: String = MyMediaPlayerUtil::class.java.simpleName
    }

    /**
     * Runs after the property initializers, so the stored records are appended to the empty list
     * created there.
     */
    init {
        worksList.addAll(PlayRecordDao.getInstance().playRecord)
    }
}
