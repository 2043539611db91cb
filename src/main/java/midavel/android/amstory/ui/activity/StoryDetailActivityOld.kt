/*
 * Shows one story's detail screen. It fetches the story by id from the intent, then fills in the
 * header image carousel, the title, author and read flag, the tag chips, the favourite state, the
 * record buttons and a tabbed pager of story fragments. Control runs from initData into
 * initStoryData, and each successful fetch calls reloadData. reloadData starts separate network
 * calls whose callbacks update views directly. mStory is lateinit and is shared by every callback
 * and click handler, but only the record and favourite clicks check isInitialized before using it.
 * Recording passes through a pay pre-check dialog before routing to the record, group-record or
 * draft screens.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.audio.MyMediaPlayerUtil
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.customview.FlowLayout
import midavel.android.amstory.db.sentence.SentenceDao
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.entity.RelevantEntity
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import midavel.android.amstory.net.babyRead.NetBabyReadHandler
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo
import midavel.android.amstory.net.role.NetStoryRoleHandler
import midavel.android.amstory.net.role.bean.StoryRole
import midavel.android.amstory.net.script.NetScriptHandler
import midavel.android.amstory.net.script.bean.StoryScript
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.tag.NetTagHandler
import midavel.android.amstory.net.tag.bean.StoryTag
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.ui.fragment.MainStoryReviewPublishPopup
import midavel.android.amstory.ui.fragment.StoryDetailStoryAmbitusFragment
import midavel.android.amstory.ui.fragment.StoryDetailStoryInfoFragment
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.IntentDataUtil
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.RecordDialogPreShowHelper
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.ViewUtil
import midavel.android.amstory.view.AutoViewPager
import midavel.android.amstory.view.CornerFlagView

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.takusemba.spotlight.SimpleTarget
import com.takusemba.spotlight.Spotlight
import com.umeng.analytics.MobclickAgent

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class StoryDetailActivityOld : BaseActivity() {

    /**
     * Read from the ROUTE_TO_MAIN extra in initStoryData and checked in finish, so it affects
     * every way the screen closes.
     */
    private var routeToMain = false
    /**
     * Filled by loadScript (the fast-record entry) and loadBabyRead. This class only appends
     * entries and never removes them.
     */
    internal val relevantEntities: MutableList<RelevantEntity> by lazy { ArrayList<RelevantEntity>() }
    /**
     * Assigned only inside a successful fetch callback in initStoryData, and replaced wholesale by
     * each later success. Its like flag is then changed in place by loadLikeStatus, like and
     * dislike.
     */
    internal lateinit var mStory: Story
    /**
     * Assigned by initViewPager. initIndicator reads its count and titles, so it must run after
     * initViewPager, which loadStoryAmbitus does in every branch.
     */
    internal lateinit var pagerAdapter: BasePagerAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_new_story_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fetch is asynchronous, so the click listeners below are bound before any story data
        // exists.
        initStoryData()
        initClick()
    }

    private fun initClick() {

        findViewById<ImageView>(R.id.funcClose).setOnClickListener { finish() }


        findViewById<ImageView>(R.id.playerStatus).setOnClickListener {
            // An empty or missing works list is first filled with the default work list from the
            // server, so the player screen never opens with nothing to play.
            val rebuildWorkList = MyMediaPlayerUtil.getInstance().getWorksList(false)
            if (rebuildWorkList == null || rebuildWorkList.isEmpty()) {
                NetWorkHandler.getInstance()
                        .defaultWorkList
                        .standardNetRequestThreadTransfer({ response ->
                            if (response.checkResultValid()) {
                                // The player screen opens only after the stub works are added. An
                                // invalid response or a request error shows the empty-playlist
                                // toast instead.
                                MyMediaPlayerUtil.getInstance()
                                        .addStubWorks(response.obj)
                                Router.newIntent(context)
                                        .to(MPlayerActivity::class.java)
                                        .launch()
                            } else {
                                ToastUtils.showToast("当前播放列表无作品")
                            }
                        }, { throwable ->
                            ToastUtils.showToast("当前播放列表无作品")
                            throwable.printStackTrace()
                        })
            } else {
                Router.newIntent(context)
                        .to(MPlayerActivity::class.java)
                        .launch()
            }
        }

        // Toggles the FlowLayout between collapsed and expanded. The arrow rotates to an absolute
        // angle (-180 or 0 degrees over 200 ms), so repeated taps alternate cleanly.
        rxClickWrapper(findViewById<ImageView>(R.id.funcExpandTag)) {

                    if (!findViewById<FlowLayout>(R.id.tags).isExpand) {
                        findViewById<FlowLayout>(R.id.tags).isExpand = true
                        findViewById<ImageView>(R.id.funcExpandTag).animate()
                                .rotation(-180f)
                                .setDuration(200)
                                .start()
                    } else {
                        findViewById<FlowLayout>(R.id.tags).isExpand = false
                        findViewById<ImageView>(R.id.funcExpandTag).animate()
                                .rotation(0f)
                                .setDuration(200)
                                .start()
                    }
                }

        // Both buttons start the single-reader record flow. loadScript later assigns its own
        // listener to funcRecordGroup that goes to preCheckGroupRecord.
        rxClickWrapper(findViewById<TextView>(R.id.funcRecord)) { toRecord() }
        rxClickWrapper(findViewById<TextView>(R.id.funcRecordGroup)) { toRecord() }

        // 点击收藏
        rxClickWrapper(findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)) {
                    //如果使用没有登录
                    if (showLogin()) {
                        return@rxClickWrapper
                    }
                    if (!::mStory.isInitialized) return@rxClickWrapper

                    // The button stays disabled until the like or dislike callback re-enables it,
                    // on both its success and failure branches. This blocks a second request while
                    // one is running.
                    findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isClickable = false
                    findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = false
                    // The current mStory.like value, first set by loadLikeStatus, decides which
                    // request is sent.
                    if (mStory.like) {
                        dislike()
                    } else {
                        like()
                    }
                }
    }

    /**
     * Needs mStory to be set already. The popup receives the story id under the "story_id"
     * argument key.
     */
    fun getPopup(): MainStoryReviewPublishPopup {
        val mainStoryReviewPublishPopup = MainStoryReviewPublishPopup()
        mainStoryReviewPublishPopup.arguments = bundleOf("story_id" to mStory.id)
        return mainStoryReviewPublishPopup
    }

    private fun initIndicator() {
        // With no context the indicator is never built and the tab strip stays empty.
        val context = context ?: return

        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Follows the pager adapter, so there are one or two tabs depending on whether any
                // extension items came back.
                return pagerAdapter.count
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = pagerAdapter.getPageTitle(index)
                simplePagerTitleView.normalColor = getColorCompat(R.color.normal_text_less_dark)
                simplePagerTitleView.selectedColor = getColorCompat(R.color.app_normal_v3)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setPadding(20f.dip(), 0, 20f.dip(), 0)
                // Tapping a title scrolls the pager. ViewPagerHelper.bind below keeps the
                // indicator in step when the pager is swiped.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.storyDetailInfoPager).setCurrentItem(index, true) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY together with a 24dp lineWidth draws a fixed-width underline
                // whatever the title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineWidth = dip(24).toFloat()
                linePagerIndicator.setColors(getColorCompat(R.color.app_normal_v3))
                return linePagerIndicator
            }
        }

        findViewById<MagicIndicator>(R.id.storyDetailTab).navigator = commonNavigator
        ViewPagerHelper.bind(findViewById(R.id.storyDetailTab), findViewById(R.id.storyDetailInfoPager))
    }


    /**
     * Every page gets the same argument bundle, holding both the story and the extension list. The
     * info tab is always added, and the extension tab only when the list is non-empty. Each call
     * builds a new adapter, so a later reload replaces the pages.
     */
    private fun initViewPager(storyAmbitusList: List<StoryAmbitus>) {
        pagerAdapter = object : BasePagerAdapter(supportFragmentManager) {
            override fun getArgs(position: Int): Bundle {
                return bundleOf(Story.TAG to mStory,
                        StoryDetailStoryAmbitusFragment.STATIC_TAG to storyAmbitusList)
            }
        }
        pagerAdapter.addFragment(StoryDetailStoryInfoFragment::class.java, "故事内容")
        if (storyAmbitusList.isNotEmpty()) {
            pagerAdapter.addFragment(StoryDetailStoryAmbitusFragment::class.java, "故事延伸")
        }
        findViewById<ViewPager>(R.id.storyDetailInfoPager).adapter = pagerAdapter
    }

    private fun dislike() {
        NetStoryHandler.getInstance()
                .dislikeStory(mStory.id, object : BaseCallback<Boolean> {
                    // Status 1 with true clears the flag and swaps the icon. Status 1 with false
                    // or null changes nothing and shows no toast. Any other status shows the
                    // failure toast.
                    override fun result(status: Int, b: Boolean?): Boolean {
                        if (status == 1) {
                            if (b!!) {
                                findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                        .setImageResource(R.drawable.ic_not_like_story)
                                mStory.like = false
                                ToastUtils.showToast("已取消收藏")
                            }
                        } else {
                            ToastUtils.showToast("取消收藏失败")
                        }
                        findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                .isClickable = true
                        findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = true
                        return false
                    }
                })
    }

    private fun like() {
        NetStoryHandler.getInstance().likeStory(mStory.id,
                object : BaseCallback<Boolean> {
                    // Mirrors dislike: only status 1 with true sets the flag and the filled icon,
                    // and the button is re-enabled in every branch.
                    override fun result(status: Int, b: Boolean?): Boolean {
                        if (status == 1) {
                            if (b!!) {
                                findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                        .setImageResource(R.drawable.ic_is_like_story)
                                mStory.like = true
                                ToastUtils.showToast("已收藏")
                            }
                        } else {
                            ToastUtils.showToast("添加收藏失败")
                        }
                        findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                .isClickable = true
                        findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = true
                        return false
                    }
                })
    }

    /**
     * Called from onResume, so the icon matches the player state after returning from the player
     * screen. While playing, the animated drawable is started; otherwise a static frame is shown.
     */
    private fun reloadStatusIcon() {
        if (MyMediaPlayerUtil.getInstance().isPlaying) {
            val animationDrawable =
                    resources.getDrawable(R.drawable.play_status_playing) as AnimationDrawable
            findViewById<ImageView>(R.id.playerStatus).setImageDrawable(animationDrawable)
            animationDrawable.start()
        } else {
            findViewById<ImageView>(R.id.playerStatus).setImageResource(R.drawable.icon_play_gif_1)
        }
    }

    private fun showGuild() {
        // The spotlight is one-shot. The preference defaults to true and is saved as false only
        // when the spotlight ends, so a guide interrupted before it ends shows again next time.
        if (SpUtils.getInstance().getBoolean("show_guide_story_detail", true)) {
            val view: View = findViewById<TextView>(R.id.funcRecord)
            // Radius is half the button width plus 5dp. For example, a 200px-wide button at 3x
            // density gives 100 + 15 = 115px. This needs a measured width, which showGuide waits
            // for.
            val target = SimpleTarget.Builder(context)
                    .setPoint(view)
                    .setRadius(view.width / 2 + DensityUtil.dip2px(5f))
                    .setDescription("点击这里\n你就可以进入小故事啦！")
                    .build()
            Spotlight.with(context)
                    .setOverlayColor(context.resources.getColor(R.color.black_mask_darker))
                    .setOnSpotlightEndedListener {
                        SpUtils.getInstance().save("show_guide_story_detail", false)
                    }
                    .setClosedOnTouchedOutside(true)
                    .setTargets(target).start()
        }
    }

    override fun onResume() {
        super.onResume()
        reloadStatusIcon()
    }

    /**
     * Requires mStory. Title, author and the read flag are set synchronously, then the header
     * images and the tag request follow.
     */
    private fun bindData() {
        //设置数据
        findViewById<TextView>(R.id.titleContent).text = mStory.title
        findViewById<TextView>(R.id.detail_author).text = mStory.author
        findViewById<CornerFlagView>(R.id.readFlag)
                .changeVisibility(mStory.read)

        setHeaderImages()
        setStoryTag()
    }

    private fun setHeaderImages() {
        // Takes the cover of each sentence that is selected and has a non-empty cover URL. For
        // example, three sentences with two selected covers give two pages.
        val urls = ArrayList<String>()
        for (sentence in mStory.sentences) {
            val coverUrl = sentence.coverUrl
            if (!TextUtils.isEmpty(coverUrl) && sentence.isSelected) urls.add(coverUrl!!)
        }
        // With no usable sentence cover, one fallback image is shown: preCoverUrl, or coverUrl
        // when preCoverUrl is empty.
        if (urls.size == 0) {
            urls.add(if (TextUtils.isEmpty(mStory.preCoverUrl)) mStory.coverUrl else mStory.preCoverUrl)
        }
        val autoViewPager = findViewById<AutoViewPager>(R.id.pictureContainer)
        // Auto-scroll runs only with more than one image. A single image stays still.
        autoViewPager.autoScroll(urls.size > 1)
        autoViewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return urls.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(context)
                PictureLoadKit.loadImage(context, urls[position], imageView, true)
                // Each page opens the full-screen picture viewer with the whole URL list and its
                // own position, so the user can swipe through all covers there.
                imageView.setOnClickListener {
                    Router.newIntent(context)
                            .to(PictureDetailActivity::class.java)
                            .putStringArrayList(PictureDetailActivity.TAG, urls)
                            .putInt(PictureDetailActivity.POSITION, position)
                            .launch()
                }
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // instantiateItem returns the ImageView itself. So destroyItem can remove it
                // directly, and isViewFromObject compares by identity.
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
    }

    private fun setStoryTag() {
        // Adds one chip per tag to the FlowLayout on status 1. The list is asserted non-null
        // there, and any other status shows the failure toast. Chips are appended to whatever the
        // layout already holds.
        NetTagHandler.getInstance().getStoryTagListByStoryId(mStory.id, object : BaseCallback<List<StoryTag>> {
            override fun result(status: Int, storyTags: List<StoryTag>?): Boolean {
                if (status == 1) {
                    for (i in storyTags!!.indices) {
                        val textView: TextView = TextView(this@StoryDetailActivityOld)
                        textView.setBackgroundResource(R.drawable.story_tag_with_stroke)
                        val tag = storyTags[i]
                        // this tag id is never shown
                        if (tag.id == 100123) {
                            continue
                        }
                        val s: String = tag.content
                        textView.text = s
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        textView.setTextColor(resources.getColor(R.color.normal_text_secondary)
                        )
                        textView.gravity = Gravity.CENTER
                        textView.setPadding(
                                DensityUtil.dip2px(7f), DensityUtil.dip2px(4f),
                                DensityUtil.dip2px(7f), DensityUtil.dip2px(4f)
                        )
                        // A chip opens the tag story list, passing the tag id and using the tag
                        // text as the page title.
                        textView.setOnClickListener {
                            Router.newIntent(context)
                                    .to(MoreStoryListActivity::class.java)
                                    .putInt("type", MoreStoryListActivity.TYPE_TAG)
                                    .putInt("tagId", tag.id)
                                    .putString("title", s)
                                    .launch()
                        }
                        // Wrap-content size lets the FlowLayout wrap chips onto new lines by their
                        // text width.
                        val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        findViewById<FlowLayout>(R.id.tags).addView(textView, params)
                    }
                } else {
                    ToastUtils.showToast("获取故事标签失败")
                }
                return false
            }
        })
    }

    /**
     * go to 录制
     */
    private fun toRecord() {
        if (!::mStory.isInitialized) return
        // The analytics event, keyed by STATIC_TAG plus "_toRecord" and carrying the story id, is
        // sent before the login check. Taps that only bring up the login prompt are still counted.
        val event: MutableMap<String, String> = HashMap()
        event["storyId"] = mStory.id.toString()
        MobclickAgent.onEvent(context, STATIC_TAG + "_toRecord", event)

        //如果使用没有登录
        if (showLogin()) {
            return
        }

        // The pre-check dialog gets the story id and title. Recording continues only through
        // paySuccess.
        val preCheckArgument = RecordDialogPreShowHelper.Argument.builder()
                .fm(supportFragmentManager)
                .storyId(mStory.id)
                .storyTitle(mStory.title)
                .payCallback(object : GoldCheckDialog.PayCallback {
                    override fun paySuccess() {
                        // Five or more local drafts for the current user trigger a warning first.
                        // "Know it" still continues to record and the other button opens the draft
                        // box. For example, 4 drafts go straight to recording and 5 show the
                        // dialog.
                        val allDraft = SentenceDao.getInstance().queryAllDraft(SpUtils.getInstance().userId)
                        if (allDraft.size >= 5) {
                            CustomAlertDialog.Builder(supportFragmentManager)
                                    .setMessage("哎呀坏了！草稿箱已经快满了呢~请尽快上传您的故事草稿，否则会造成新录制的故事丢失的情况呀~")
                                    .setDangerActionButton("知道了") { routeToRecord() }
                                    .setNormalActionButton("去草稿箱") { routeToDraft() }
                                    .show()
                        } else {
                            routeToRecord()
                        }
                    }

                    override fun payFail(status: Int, message: String) {
                        // Only status 3 also opens the VIP screen after the toast. Every other
                        // status, including -2, just shows the message.
                        when (status) {
                            3 -> {
                                //跳转VIP界面
                                ToastUtils.showToast(message)
                                Router.newIntent(context)
                                        .to(VIPActivity::class.java).launch()
                            }
                            -2 -> {
                                ToastUtils.showToast(message)
                            }
                            else -> ToastUtils.showToast(message)
                        }
                    }
                })
                .vipRouter(View.OnClickListener {
                    Router.newIntent(context).to(VIPActivity::class.java).launch()
                })
                .build()
        RecordDialogPreShowHelper.showDialog(preCheckArgument)
    }


    internal fun routeToDraft() {
        Router.newIntent(context).to(MyDraftActivity::class.java).launch()
    }

    internal fun routeToRecord() {
        // In single-reader mode the aligns map has one entry, key "0", set to the current user id.
        // loadScript builds the same kind of map keyed by role ids for multi-role stories.
        val aligns = com.alibaba.fastjson.JSONObject()
        aligns["0"] = SpUtils.getInstance().userId
        Router.newIntent(context)
                .to(RecordActivity::class.java)
                .putSerializable(Story.TAG, mStory)
                .putSerializable("aligns", aligns.toString())
                .putBoolean("from_detail", true)
                .launch()
    }


    /**
     * Both extras are honoured independently. A passed Story is used only for its id, and the full
     * story is fetched again. If both extras are present, two fetches run, and each success
     * replaces mStory and rebuilds the screen. Any fetch that comes back invalid or fails finishes
     * the activity.
     */
    private fun initStoryData() {
        if (intent.hasExtra(Story.TAG)) {
            NetStoryHandler.getInstance().getStoryById((intent.getSerializableExtra(Story.TAG) as Story).id)
                    .standardNetRequestThreadTransfer({ storyResponse ->
                        if (storyResponse.checkResultValid()) {
                            mStory = storyResponse.obj
                            reloadData()
                        } else {
                            finish()
                        }
                    }, { it.printStackTrace(); finish() })
        }
        if (intent.hasExtra(ID)) {
            // The string extra is parsed with DEFAULT_ID as the fallback. If parsing yields
            // DEFAULT_ID, no fetch is made for this extra.
            val id = IntentDataUtil.getIdFromString(intent.getStringExtra(ID), DEFAULT_ID)
            if (id != DEFAULT_ID) {
                NetStoryHandler.getInstance().getStoryById(id)
                        .standardNetRequestThreadTransfer({ storyResponse ->
                            if (storyResponse.checkResultValid()) {
                                mStory = storyResponse.obj
                                reloadData()
                            } else {
                                finish()
                            }
                        }, { it.printStackTrace(); finish() })
            }
        }

        // Read even when no fetch starts, so finish can still route to the main screen.
        routeToMain = intent.getBooleanExtra(ROUTE_TO_MAIN, false)
    }

    private fun reloadData() {
        // bindData must run first because it reads the new mStory. The other loads are independent
        // requests whose callbacks may arrive in any order.
        bindData()
        loadLikeStatus()
        loadScript()
        // 故事延伸
        loadStoryAmbitus()
    }

    /**
     * The pager is built in every outcome: a valid response gives both tabs when its list is
     * non-empty, while an invalid response or an error gives the info tab only.
     */
    private fun loadStoryAmbitus() {
        NetStoryAmbitusHandler.getInstance()
                .getStoryAmbitusByStoryIdFlowable(mStory.id)
                .standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        initViewPager(it.obj)
                        initIndicator()
                    } else {
                        initViewPager(emptyList())
                        initIndicator()
                    }
                }, {
                    it.printStackTrace()
                    initViewPager(emptyList())
                    initIndicator()
                })
    }

    /**
     * 岁岁念
     */
    private fun loadBabyRead() {
        // A null result adds nothing. Otherwise an entry is added whose click requires login and
        // then opens the baby-read screen with the fetched info.
        NetBabyReadHandler.getInstance().getBabyReadInfotByStoryId(mStory.id)
                .standardNetRequestThreadTransfer({ info ->
                    if (info == null) {
                        return@standardNetRequestThreadTransfer
                    }
                    relevantEntities.add(object : RelevantEntity(R.drawable.ic_baby_read, "宝宝读") {
                        override fun onClick(v: View) {
                            if (showLogin()) {
                                return
                            }
                            Router.newIntent(context)
                                    .putSerializable(BabyReadInfo.TAG, info)
                                    .to(BabyReadActivity::class.java).launch()
                        }
                    })
                }, {
                    it.printStackTrace()
                })
    }

    private fun loadScript() {
        NetStoryRoleHandler.getInstance()
                .getStoryRoleListByStoryId(object : BaseCallback<List<StoryRole>> {
                    override fun result(status: Int, storyRoles: List<StoryRole>?): Boolean {
                        // The status code is not checked. Any non-null list with at least two
                        // roles leads to the script request, while zero or one role, or a null
                        // list, goes straight to the guide.
                        if (storyRoles != null && storyRoles.size > 1) {
                            NetScriptHandler.getInstance()
                                    .getStoryScriptByStoryId(object : BaseCallback<StoryScript> {
                                        override fun result(i: Int, storyScript: StoryScript?): Boolean {
                                            if (storyScript != null) {
                                                // With a script, the group-record button is shown
                                                // either way. Only a positive roleid also adds the
                                                // fast-record entry.
                                                if (storyScript.roleid > 0) {
                                                    ViewUtil.visible(findViewById<TextView>(R.id.funcRecordGroup))
                                                    // 剧本相关的只有多角色阅读
                                                    val aligns = com.alibaba.fastjson.JSONObject()
                                                    // Every role starts mapped to 2, then the script's
                                                    // own role is overwritten with the user id. For
                                                    // example, roles 11, 12 and 13 with roleid 12 give
                                                    // {"11":2, "12":userId, "13":2}.
                                                    for (role in storyRoles) {
                                                        aligns[role.id.toString()] = 2
                                                    }
                                                    aligns[storyScript.roleid.toString()] = SpUtils
                                                            .getInstance()
                                                            .userId
                                                    relevantEntities.add(object : RelevantEntity(R.drawable.ic_muilty_record, "快速录制") {
                                                        override fun onClick(v: View) {
                                                            if (showLogin()) {
                                                                return
                                                            }
                                                            // Fast record goes through a gold check of type
                                                            // FAST_RECORD using the script's leaseTerm. Only
                                                            // paySuccess opens the recorder with the script, the
                                                            // story and the aligns.
                                                            GoldCheckDialog
                                                                    .Builder(supportFragmentManager)
                                                                    .setType(GoldBillItemType.FAST_RECORD)
                                                                    .setId(mStory.id)
                                                                    .setArgument(GoldCheckDialog.GoldMessageArgs(mStory.title, storyScript.leaseTerm))
                                                                    .setPayCallback(object : GoldCheckDialog.PayCallback {
                                                                        override fun paySuccess() {
                                                                            Router.newIntent(context)
                                                                                    .putSerializable(StoryScript.TAG, storyScript)
                                                                                    .putSerializable(Story.TAG, mStory)
                                                                                    .putSerializable("aligns", aligns.toString())
                                                                                    .putBoolean("from_detail", true)
                                                                                    .to(RecordActivity::class.java).launch()
                                                                        }

                                                                        override fun payFail(status: Int, message: String) {
                                                                            ToastUtils.showToast(message)
                                                                        }
                                                                    })
                                                                    .show()
                                                        }
                                                    })
                                                } else {
                                                    ViewUtil.visible(findViewById<TextView>(R.id.funcRecordGroup))
                                                }
                                                // Replaces the group button's earlier record
                                                // listener, so it now leads to the group-record
                                                // pre-check with this script's id.
                                                findViewById<TextView>(R.id.funcRecordGroup).setOnClickListener(View.OnClickListener { preCheckGroupRecord(mStory.id, storyScript.id) })
                                            } else {
                                                ToastUtils.showToast("多角色阅读剧本数据错误")
                                            }
                                            // The guide is shown once the script answer arrives,
                                            // whether or not a script came back.
                                            showGuide()
                                            return false
                                        }
                                    }, mStory.id)
                        } else {
                            showGuide()
                        }
                        return false
                    }
                }, mStory.id)
    }

    /**
     * Waits for the next layout pass of the record button so its width is known for the spotlight
     * radius. The listener removes itself first, so each call shows the guide at most once.
     */
    internal fun showGuide() {
        findViewById<TextView>(R.id.funcRecord)
                .viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        findViewById<TextView>(R.id.funcRecord)
                                .viewTreeObserver.removeOnGlobalLayoutListener(this)
                        showGuild()
                    }
                })


    }

    /**
     * The dialog uses mStory.id, while GroupRecordActivity receives the passed storyId and script
     * id with TYPE_NEW. The caller in loadScript passes mStory.id, so the two match there.
     */
    internal fun preCheckGroupRecord(storyId: Int, storyScriptId: Int) {
        //如果使用没有登录
        if (showLogin()) {
            return
        }
        val preCheckArgument = RecordDialogPreShowHelper.Argument.builder()
                .fm(supportFragmentManager)
                .storyId(mStory.id)
                .storyTitle(mStory.title)
                .payCallback(object : GoldCheckDialog.PayCallback {
                    override fun paySuccess() {
                        Router.newIntent(context)
                                .to(GroupRecordActivity::class.java)
                                .putInt("story_id", storyId)
                                .putInt("story_script_id", storyScriptId)
                                .putInt("type", GroupRecordActivity.TYPE_NEW)
                                .launch()
                    }

                    override fun payFail(status: Int, message: String) {
                        // Same handling as in toRecord: status 3 also opens the VIP screen, and
                        // all other statuses only show the message.
                        when (status) {
                            3 -> {
                                //跳转VIP界面
                                ToastUtils.showToast(message)
                                Router.newIntent(context)
                                        .to(VIPActivity::class.java).launch()
                            }
                            -2 -> {
                                ToastUtils.showToast(message)
                            }
                            else -> ToastUtils.showToast(message)
                        }
                    }
                })
                .vipRouter(View.OnClickListener { Router.newIntent(context).to(VIPActivity::class.java).launch() })
                .build()
        RecordDialogPreShowHelper.showDialog(preCheckArgument)
    }


    /**
     * 检测作品是否收藏
     */
    private fun loadLikeStatus() {
        // The favourite button stays disabled until the status is known. It is re-enabled only on
        // status 1; otherwise a network toast is shown and it stays disabled.
        findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isClickable = false
        findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = false
        NetStoryHandler.getInstance()
                .isLikedStory(SpUtils.getInstance().userId!!, mStory.id,
                        object : BaseCallback<Boolean> {
                            override fun result(i: Int, b: Boolean?): Boolean {
                                if (i == 1) {
                                    mStory.like = b!!
                                    findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                            .setImageResource(if (b) {
                                                R.drawable.ic_is_like_story
                                            } else {
                                                R.drawable.ic_not_like_story
                                            })
                                    findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                            .isClickable = true
                                    findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
                                            .isEnabled = true
                                } else {
                                    ToastUtils.showToast("请检查您的网络连接")
                                }
                                return false
                            }
                        })
    }

    companion object {
        @JvmField
        val STATIC_TAG: String = StoryDetailActivityOld::class.java.simpleName!!
        /**
         * Boolean extra key; when true, closing this screen opens the main screen.
         */
        const val ROUTE_TO_MAIN = "route_to_main"
        /**
         * Sentinel returned when the ID extra cannot be parsed, meaning no fetch is made for it.
         */
        private const val DEFAULT_ID = -1
        /**
         * Key of a string extra holding the story id, parsed through IntentDataUtil.
         */
        const val ID = "ID"
    }

    override fun finish() {
        // Runs on every close path, including the close button and failed fetches. When
        // routeToMain is set, the main screen opens on its tab "0" with a fade.
        super.finish()
        if (routeToMain) {
            Router.newIntent(context)
                    .to(MainActivity::class.java)
                    .putString(MainActivity.MAIN_TAG, "0")
                    .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                    .launch()
        }
    }
}
