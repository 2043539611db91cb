/*
 * A ConstraintLayout widget that loads a list of popular works and shows them as a swipeable pager
 * over a blurred copy of the current cover, with a play button and a record button. Loading starts
 * while the view is being built, and only a successful response sets up the pager, the background,
 * the player observers and the click handlers. Most methods share two pieces of state: workList
 * and viewPager.currentItem. The media player singleton's LiveData drives which page is shown and
 * which play icon appears. Because workList is lateinit and the code casts context to Activity and
 * BaseActivity, every handler assumes the load succeeded and that the view lives inside a
 * BaseActivity.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.audio.MyMediaPlayerUtil
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.log.XLog
import midavel.android.amstory.db.sentence.SentenceDao
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.MyDraftActivity
import midavel.android.amstory.ui.activity.RecordActivity
import midavel.android.amstory.ui.activity.RecordStoryPopupActivity
import midavel.android.amstory.ui.activity.VIPActivity
import midavel.android.amstory.utils.RecordDialogPreShowHelper
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.transformer.ZoomOutPageTransformer
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.umeng.analytics.MobclickAgent
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.HashMap

/**
 * The two secondary constructors pass null attrs and a zero style to the primary one, whose init
 * block inflates the layout and starts loading.
 */
class TalkHotWorkView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Built lazily on the first routeToRecord and then reused for later launches, so context must
     * already be an Activity by then.
     */
    private val router by lazy {
        Router
                .newIntent(context as Activity)
                .to(RecordActivity::class.java)
    }

    /**
     * Kotlin runs property initializers and init blocks in the order they are declared, so
     * prevColor (declared below) gets its value only after this block; init() must not depend on
     * it.
     */
    init {
        init()
    }

    private lateinit var viewPager: ViewPager
    /**
     * Assigned only in loadData's success branch. Reading it before then throws
     * UninitializedPropertyAccessException, so every method that indexes it must run after a
     * successful load.
     */
    private lateinit var workList: List<Works>

    private fun init() {
        val inflate = inflate(R.layout.view_hot_work, true)
        viewPager = inflate.findViewById(R.id.viewPager)
        // The network request starts from the constructor, so the pager stays empty until the
        // response arrives.
        loadData()
    }

    fun playCurrent() {
        // Runs whichever listener is installed on the play icon at that moment: the initial one
        // from initClick, or the replacement from the latest player-status emission.
        findViewById<ImageView>(R.id.workPlayStatus).performClick()
    }

    private fun toRecord() {
        // The work to record is the one on the page currently shown.
        val works = workList[viewPager.currentItem]
        RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                .fm((context as BaseActivity).supportFragmentManager)
                .storyId(works.storyId)
                .storyTitle(works.storyTitle)
                .payCallback(object : GoldCheckDialog.PayCallback {
                    override fun paySuccess() {
                        val draftList = SentenceDao.getInstance().queryAllDraft(SpUtils.getInstance().userId)
                        // With five or more drafts stored for this user, a dialog warns first and
                        // lets the user either go on to recording or open the draft list. With
                        // four or fewer, recording opens directly.
                        if (draftList.size >= 5) {
                            CustomAlertDialog.Builder((context as BaseActivity).supportFragmentManager)
                                    .setMessage("哎呀坏了！草稿箱已经快满了呢~请尽快上传您的故事草稿，否则会造成新录制的故事丢失的情况呀~")
                                    .setDangerActionButton("知道了") { routeToRecord(works.storyId) }
                                    .setNormalActionButton("去草稿箱") { routeToDraft() }
                                    .show()
                        } else {
                            routeToRecord(works.storyId)
                        }
                    }

                    override fun payFail(status: Int, message: String) {
                        // Every status shows the message. Only status 3 also opens the VIP screen.
                        when (status) {
                            -2 -> {
                                ToastUtils.showToast(message)
                            }
                            3 -> {
                                ToastUtils.showToast(message)
                                Router.newIntent(context as Activity)
                                        .to(VIPActivity::class.java)
                                        .launch()
                            }
                            else -> ToastUtils.showToast(message)
                        }
                    }
                })
                .vipRouter(View.OnClickListener {
                    // Opens the VIP screen from the record dialog, the same way as payFail status
                    // 3.
                    Router.newIntent(context as Activity)
                            .to(VIPActivity::class.java)
                            .launch()
                })
                .build())

    }

    internal fun routeToDraft() {
        Router.newIntent(context as Activity).to(MyDraftActivity::class.java).launch()
    }

    internal fun routeToRecord(storyId: Int) {
        // Fetches the full story by id before opening the recorder. A result that fails
        // checkResultValid does nothing, and errors are only printed.
        NetStoryHandler.getInstance().getStoryById(storyId)
                .standardNetRequestThreadTransfer({ result ->
                    if (checkResultValid(result)) {
                        // The "aligns" extra is a JSON object whose single key is "0", mapped to
                        // the current user id.
                        val json = JSONObject()
                        json[0.toString()] = SpUtils.getInstance().userId
                        router.data(bundleOf(Story.TAG to result.obj,
                                "aligns" to json.toString()))
                                .launch()
                    }
                }, { it.printStackTrace() })
    }

    private fun loadData() {
        // Passes 0 and 21 to the popular-works request. The size of the returned list bounds every
        // pager index used below.
        NetWorkHandler.getInstance().getMostPopularByPage(0, 21)
                .standardNetRequestThreadTransfer({
                    if (checkResultValid(it)) {
                        // workList is assigned first because initViewPager, reloadBg, the
                        // observers and the click handlers all index into it.
                        workList = it.obj
                        initViewPager(it.obj)
                        reloadBg(0)
                        reloadStatusIcon()
                        initClick()
                    } else {
                        customToast(getErrorMessage(it, "获取热门故事失败"))
                    }
                }, { it.printStackTrace() })

    }

    private fun initActivityClick() {
        findViewById<View>(R.id.clickHelperActivityHover).setOnClickListener {
            customToast("活动弹出框")
        }
    }

    private fun initClick() {
        // The first play listener toggles playback and also sends an analytics event with the work
        // id, the author's id and the user's id.
        findViewById<ImageView>(R.id.workPlayStatus).setOnClickListener {
            changeWorkPlayStatus(true)
            val works = workList[viewPager.currentItem]
            val map = HashMap<String, String>()
            map["workId"] = works.id.toString()
            map["workUserId"] = works.userId.toString()
            map["userId"] = SpUtils.getInstance().userId.toInt().toString()
            MobclickAgent.onEvent(context, RecordStoryPopupActivity.STATIC_TAG + "_playWork", map)
        }
        // Each status emission replaces the play listener. The replacement refuses to act while
        // the player is LOADING and sends no analytics event, so the event only fires before the
        // first emission.
        MyMediaPlayerUtil.getInstance().currentStatus.observe(context as BaseActivity, Observer {
            XLog.d("currentStatus is $it")
            findViewById<ImageView>(R.id.workPlayStatus).setOnClickListener { _ ->
                when (it) {
                    MyMediaPlayerUtil.PlayerStatus.LOADING -> {
                        customToast("当前音频正在准备中哦")
                        return@setOnClickListener
                    }
                    else -> {
                    }
                }
                changeWorkPlayStatus(true)
            }
        })
        findViewById<TextView>(R.id.funcRead).setOnClickListener {
            toRecord()
        }
        findViewById<View>(R.id.clickHelperPrevStory).setOnClickListener {
            val size = workList.size
            val currentItem = viewPager.currentItem
            // Moves back only when not already on the first page.
            if (currentItem >= 1 && size >= currentItem) {
                viewPager.setCurrentItem(viewPager.currentItem - 1, true)
            }
        }
        findViewById<View>(R.id.clickHelperNextStory).setOnClickListener {
            val size = workList.size
            val currentItem = viewPager.currentItem
            // Asks the pager to move forward one page; ViewPager clamps the target to its last
            // page.
            if (currentItem >= 0 && currentItem < size) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            }
        }
    }

    private fun reloadStatusIcon() {
        // When the playing work changes, the pager scrolls to that work's page and the icon is
        // refreshed.
        MyMediaPlayerUtil.getInstance().currentPlayingWorks.observe((context as BaseActivity), Observer {
            changeCurrentPosition(it)
            changePlayStatusIcon(it)
        })
    }

    private fun changeCurrentPosition(works: Works?) {
        if (null == works) {
            return
        }
        // Compares by id. A smooth scroll that changes the page also fires onPageSelected, which
        // reloads the background, button and icon.
        workList.forEachIndexed { index, it ->
            if (works.id == it.id) {
                viewPager.setCurrentItem(index, true)
            }
        }
    }

    private fun changePlayStatusIcon(works: Works?) {
        // Elvis binds tighter than &&, so this reads (isPlaying or false) && (same id as the shown
        // page). A null work gives false.
        val currIsPlaying = works?.isPlaying ?: false && works?.id == workList[viewPager.currentItem].id
        changeIcon(currIsPlaying)
    }

    /**
     *
     * change icon about play status
     */
    private fun changeIcon(playing: Boolean) {
        if (playing) {
            // The animated drawable has to be started after it is set, or it shows only its first
            // frame.
            val statusDrawable = resources.getDrawable(R.drawable.play_status_playing_white) as AnimationDrawable
            findViewById<ImageView>(R.id.workPlayStatus).setImageDrawable(statusDrawable)
            statusDrawable.start()
        } else {
            findViewById<ImageView>(R.id.workPlayStatus).setImageResource(R.drawable.ic_hot_work_play_white)
        }
    }

    /**
     *
     * Change the audio play status about current works
     * @param callByClick is call by click event
     */
    internal fun changeWorkPlayStatus(callByClick: Boolean) {
        val messageFunc = MyMediaPlayerUtil.getInstance()
        // While audio is playing: if the playing work is the shown page, a click pauses it;
        // otherwise the whole list is handed to the player with the current index. While paused or
        // stopped: if the last played work is the shown page, start() resumes it; otherwise the
        // list is handed over.
        if (messageFunc.isPlaying) {
            // If the LiveData holds no work yet, the shown page stands in, so the comparison below
            // counts it as current.
            val playingWork = (if (messageFunc.currentPlayingWorks.value == null)
                workList[viewPager.currentItem]
            else
                messageFunc.currentPlayingWorks.value!!)
            val isCurrent = if (playingWork.id == workList[viewPager.currentItem].id) 1 else 0
            when (isCurrent) {
                1 -> if (callByClick) messageFunc.pause()
                0 -> {
                    messageFunc.addTalkHotWorkList(workList, true, viewPager.currentItem)
                }
            }
        } else {
            // A null last-played work compares as id 0.
            val isCurrent = if ((messageFunc.playedCurrentWork?.id
                            ?: 0) == workList[viewPager.currentItem].id) 1 else 0
            when (isCurrent) {
                1 -> {
                    messageFunc.start()
                }
                0 -> {
                    messageFunc.addTalkHotWorkList(workList, true, viewPager.currentItem)
                }
            }
        }
    }

    private fun initViewPager(workList: List<Works>) {
        viewPager.adapter = TalkHotWorkAdapter(context, workList)
        // Keeps up to three pages on each side of the current one built, which the zoom-out
        // transformer draws as neighbours.
        viewPager.offscreenPageLimit = 3
        viewPager.setPageTransformer(true, ZoomOutPageTransformer())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Background, button styling and play icon all follow the selected page.
            override fun onPageSelected(position: Int) {
                reloadBg(position)
                changeFunctionColor(position)
                changePlayStatus(position)
            }

        })
        viewPager.currentItem = 0
        // The first page's styling is applied directly here, and reloadBg(0) is called from
        // loadData, rather than through onPageSelected.
        changeFunctionColor(0)
    }

    private fun changePlayStatus(position: Int) {
        val workId = workList[position].id
        // True only when the player has a current work and its id matches the selected page's
        // work.
        val currIsPlaying = (null != MyMediaPlayerUtil.getInstance().currentPlayingWorks.value
                && workId == MyMediaPlayerUtil.getInstance().currentPlayingWorks.value?.id ?: false)
        changeIcon(
                currIsPlaying)
    }

    private fun changeFunctionColor(position: Int) {
        // Loads the cover as a bitmap so Palette can pick a colour from it.
        Glide.with(context).asBitmap().load(workList[position].coverUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Palette.from(resource).generate(object : Palette.PaletteAsyncListener {
                    override fun onGenerated(palette: Palette?) {
                        // Colour choice: the muted swatch, then dark vibrant, then dark muted, and
                        // app_normal_v3 if the palette or all three swatches are missing. It is
                        // stored in prevColor, while the button gets a fixed drawable.
                        val color = palette.getColor()
                        findViewById<TextView>(R.id.funcRead).run {
                            setBackgroundResource(R.drawable.shape_round_corner_v4)
                        }
                        prevColor = color

                    }
                })
            }

            // A local extension that puts the swatch fallback chain in one place and can read
            // resources for the default colour.
            fun Palette?.getColor(): Int {
                return (this?.mutedSwatch ?:
                this?.darkVibrantSwatch ?:
                this?.darkMutedSwatch)?.rgb
                        ?: resources.getColor(R.color.app_normal_v3)
            }

        })
    }

    /**
     * Holds the last colour picked by changeFunctionColor. It is 0 until the first palette
     * finishes.
     */
    internal var prevColor = 0;

    private fun reloadBg(position: Int) {
        // The cover is blurred with radius 30 and cross-faded over 200 ms into the blurBg view.
        Glide.with(context).load(workList[position].coverUrl)
                .transition(DrawableTransitionOptions().crossFade(200))
                .apply(RequestOptions().transform(BlurTransformation(30)))
                .into(findViewById<ImageView>(R.id.blurBg))
    }
}
