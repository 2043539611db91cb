/*
 * Shows a user-written story that is loaded either from a serialized Story extra or from an
 * integer "id" extra. Once the story is loaded, reloadData sets the title and builds a
 * RecyclerView with one header (author, image pager, tags, favourite state, other listeners and
 * readers), one row per sentence and a tipping footer. It also wires the screen-level clicks and
 * the player-status observer. The loaded story sits in a lateinit field that all these methods
 * share, so nothing may run before the fetch succeeds. The favourite button stays disabled while
 * its state loads and while a like or dislike call is pending.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.kit.dip
import midavel.android.amstory.R
import midavel.android.amstory.audio.MyMediaPlayerUtil
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.customview.FlowLayout
import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.tag.NetTagHandler
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.dialog.GoldTipDialog
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.view.AutoViewPager
import midavel.android.amstory.view.StackAvatarView
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import zlc.season.yaksa.linear

/**
 * Top-level values computed once through dip() and reused as the horizontal (7) and vertical (4)
 * padding of every tag chip.
 */
val _7f_dip: Int = 7f.dip()
val _4f_dip: Int = 4f.dip()

/**
 * 作品详情页
 * */
class OriginalStoryDetailActivity : BaseActivity() {

    // Set only in the success branches of initStoryData.
    private lateinit var story: OriginalStory

    // Lazy, so the dialog is built on the first tap of the tip button; its OK closure receives the
    // chosen amount and passes it to tipGold.
    val tipGoldDialog: GoldTipDialog by lazy {
        val dialog = GoldTipDialog()
        dialog.funcOkClosure = {
            //打赏
            tipGold(it)
        }
        dialog
    }

    override fun getLayoutId() = R.layout.activity_original_story_detail

    // Called from the header's render block, so it runs each time the header view is bound.
    fun bindData(view: View) {
        view.findViewById<TextView>(R.id.detailAuthor).text = story.author

        setHeaderImages(view)
        setStoryTag(view)
    }


    // Pages are the covers of selected sentences that have one; e.g. two selected sentences with
    // covers give two pages and auto-scroll. With none, one page shows preCoverUrl, or coverUrl
    // when preCoverUrl is empty, and auto-scroll is off.
    private fun setHeaderImages(view: View) {
        val sentences = story.sentences
        val images = ArrayList<String>()
        sentences.forEach {
            val coverUrl = it.coverUrl
            if (coverUrl != null && it.isSelected) images.add(coverUrl)
        }
        if (images.size == 0) {
            images.add(if (TextUtils.isEmpty(story.preCoverUrl)) story.coverUrl else story.preCoverUrl)
        }

        val pictureContainer = view.findViewById<AutoViewPager>(R.id.pictureContainer)
        pictureContainer.autoScroll(images.size > 1)
        pictureContainer.adapter = object : PagerAdapter() {
            // Each page's key object is the ImageView itself, so an identity check matches view to
            // page.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun getCount() = images.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(context)
                PictureLoadKit.loadImage(context, images[position], imageView)
                // Tapping any page opens the picture viewer with the full list and this page's
                // index.
                imageView.setOnClickListener {
                    Router.newIntent(context)
                        .to(PictureDetailActivity::class.java)
                        .putStringArrayList(PictureDetailActivity.TAG, images)
                        .putInt(PictureDetailActivity.POSITION, position)
                        .launch()
                }
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    private fun setStoryTag(view: View) {

        NetTagHandler.getInstance().getStoryTagListByStoryId(story.id).standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                val flowTags = view.findViewById<FlowLayout>(R.id.originalStoryTags)
                // Cleared first so that binding the header again does not duplicate chips.
                flowTags.removeAllViews()
                for (tag in it.obj) {
                    //不显示这个标签
                    if (tag.id == 100123) continue
                    val tagView = TextView(this)
                    tagView.setBackgroundResource(R.drawable.button_bg)
                    tagView.text = tag.content
                    tagView.textSize = 12f
                    tagView.setTextColor(getColorCompat(this, R.color.button_normal_text_v4))
                    tagView.gravity = Gravity.CENTER
                    tagView.setPadding(_7f_dip, _4f_dip, _7f_dip, _4f_dip)

                    // Tapping a chip opens a tag-filtered story list titled with the tag's text.
                    tagView.setOnClickListener {
                        Router.newIntent(context)
                            .to(MoreStoryListActivity::class.java)
                            .putInt("type", MoreStoryListActivity.TYPE_TAG)
                            .putInt("tagId", tag.id)
                            .putString("title", tag.content)
                            .launch()
                    }
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    flowTags.addView(tagView, params)
                }
            } else {
                customToast(getErrorMessage(it, "获取故事标签失败"))
            }
        }, {
            it.printStackTrace()
            customToast("获取故事标签失败")
        })
    }

    // Rewards the story's author (story.userId) with the given gold; the outcome is only reported
    // by toast.
    fun tipGold(gold: Int) {
        NetGoldHandler.getInstance().userRewardUser(story.userId, gold).standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                customToast("打赏成功")
            } else {
                customToast(getErrorMessage(it, "打赏失败"))
            }
        }, {
            it.printStackTrace()
            customToast("打赏失败")
        })
    }

    // Builds a gold-check dialog for a COMMON_RECORD charge on this story, passing its title and
    // leaseTerm; only paySuccess moves on to RecordActivity.
    private fun toRecord() {
        //先判断用户是否登录
        if (showLogin()) return
        GoldCheckDialog.Builder(supportFragmentManager)
            .setType(GoldBillItemType.COMMON_RECORD)
            .setId(story.id)
            .setArgument(GoldCheckDialog.GoldMessageArgs(story.title, story.leaseTerm))
            .setPayCallback(object : GoldCheckDialog.PayCallback {
                override fun paySuccess() {

                    //执行录音操作
                    val map = JSONObject()
                    // Builds the "aligns" JSON with the single key "0" mapped to the current user
                    // id; it is passed on as a string extra.
                    map[0.toString()] = SpUtils.getInstance().userId

                    Router.newIntent(context)
                        .to(RecordActivity::class.java)
                        .putSerializable(Story.TAG, story)
                        .putSerializable("aligns", map.toString())
                        .launch()
                }

                // A failed payment only shows the message returned by the dialog.
                override fun payFail(status: Int, message: String) {
                    customToast(message)
                }
            })
            .show()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initStoryData()
    }

    // Runs only after story is set, since every step below reads it.
    private fun reloadData() {

        findViewById<TextView>(R.id.titleContent).text = story.title

        initMainRecycler()

        initClick()

        initObserver()
    }

    // The header list holds just the story, so the header renders once; each sentence gets one
    // row; listOf(1) is a one-item placeholder so the footer renders once.
    private fun initMainRecycler() {
        findViewById<RecyclerView>(R.id.contentRecyclerView).linear {

            renderHeadersByDsl(listOf(story)) {
                xml(R.layout.header_origin_story_detail_info)
                render {
                    bindData(it)

                    loadLikeStatus(it)
                    loadListenToTheirs(it)
                    loadOthersAlsoRead(it)

                    initInnerClick(it)
                }
            }

            renderItemsByDsl(story.sentences.asList()) { sentence ->
                xml(R.layout.item_origin_story_content_mix)
                render { view ->

                    view.findViewById<TextView>(R.id.itemText).changeVisibility(sentence.content.isBlank().not())
                    view.findViewById<TextView>(R.id.itemText).text = sentence.content
                    //大图
                    view.findViewById<ImageView>(R.id.itemPicture).changeVisibility(sentence.coverUrl.isNullOrBlank().not())
                    view.findViewById<ImageView>(R.id.itemPicture).loadUrl(sentence.coverUrl)
                }
            }

            renderFootersByDsl(listOf(1)) {
                xml(R.layout.footer_original_story_tip)
                render {
                    //打赏
                    it.findViewById<View>(R.id.funcTipGold).setOnClickListener {
                        tipGoldDialog.show(supportFragmentManager, STATIC_TAG)
                    }
                }
            }
        }

    }

    fun initInnerClick(view: View) {

        //收藏作品
        val storyDetailFuncAddStoryList = view.findViewById<ImageView>(
            R.id.storyDetailFuncAddStoryList
        )
        // The button is disabled before the request goes out, so a second tap cannot send a second
        // like or dislike. story.like, set by loadLikeStatus and the like/dislike results,
        // decides which call is made.
        rxClickWrapper(storyDetailFuncAddStoryList) {
            // The login check comes before the button is disabled, so showing a login prompt
            // leaves the button usable.
            if (showLogin()) return@rxClickWrapper
            //设置禁点
            view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isClickable = false
            view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = false
            if (story.like) {
                dislike(view)
            } else {
                like(view)
            }
        }

        // The avatar stack opens StoryWorksActivity for this story's id.
        rxClickWrapper(view.findViewById<StackAvatarView>(R.id.stackAvatarView)) {
            Router.newIntent(context)
                .to(StoryWorksActivity::class.java)
                .putInt(Story.TAG, story.id)
                .launch()
        }
    }

    private fun initClick() {
        //关闭界面
        rxClickWrapper(findViewById<ImageView>(R.id.funcClose)) { finish() }
        //打开播放器，应该显示上一次播放
        rxClickWrapper(findViewById<ImageView>(R.id.playerStatus)) {
            // An empty or missing play list is first filled with the default works as stub entries
            // before the player opens; a failed or invalid fetch shows "当前播放列表无作品" and the player
            // does not open.
            if (MyMediaPlayerUtil.getInstance().getWorksList(false).isNullOrEmpty()) {
                NetWorkHandler.getInstance().getDefaultWorkList().standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        MyMediaPlayerUtil.getInstance().addStubWorks(it.obj)
                        Router.newIntent(context)
                            .to(MPlayerActivity::class.java)
                            .launch()
                    } else {
                        customToast("当前播放列表无作品")
                    }
                }, {
                    customToast("当前播放列表无作品")
                    it.printStackTrace()
                })
            } else {
                Router.newIntent(context)
                    .to(MPlayerActivity::class.java)
                    .launch()
            }
        }

        rxClickWrapper(findViewById<TextView>(R.id.funcRecord)) {
            toRecord()
        }
    }

    // Observed with this activity as lifecycle owner; true shows and starts the animated playing
    // drawable, while false or null shows the static icon.
    private fun initObserver() {
        //播放状态变更
        MyMediaPlayerUtil.getInstance().playingStatus.observe(this, Observer { b ->
            if (b == true) {
                // start() is needed for the AnimationDrawable frames to run after being set.
                val drawable = resources.getDrawable(R.drawable.play_status_playing) as AnimationDrawable
                findViewById<ImageView>(R.id.playerStatus).setImageDrawable(drawable)
                drawable.start()
            } else {
                findViewById<ImageView>(R.id.playerStatus).setImageResource(R.drawable.icon_play_gif_1)
            }
        })
    }

    // A Story extra takes precedence over the ID extra, and only its id is used to fetch the full
    // OriginalStory. An ID of -1 (absent) loads nothing. An invalid result or an error leaves the
    // screen unfilled; errors are only logged.
    private fun initStoryData() {
        if (intent.hasExtra(Story.TAG)) {
            // This local story shadows the field, which is why the assignment below uses
            // this.story.
            val story = intent.getSerializableExtra(Story.TAG) as Story
            NetOriginalStoryHandler.getInstance().getUserStoryById(story.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ originalStoryHttpBean ->
                    if (originalStoryHttpBean.checkResultValid()) {
                        // The success branch runs on the main thread (observeOn), so reloadData
                        // can touch views.
                        this.story = originalStoryHttpBean.obj
                        reloadData()
                    }
                }) { it.printStackTrace() }
        } else if (intent.hasExtra(ID)) {
            val id = intent.getIntExtra(ID, -1)
            if (id != -1) {
                NetOriginalStoryHandler.getInstance().getUserStoryById(id)
                    .standardNetRequestThreadTransfer({
                        if (it.checkResultValid()) {
                            story = it.obj
                            reloadData()
                        }
                    }, {
                        it.printStackTrace()
                    })
            }
        }
    }

    // Asks for page 0 with size 11 of works for this story; i == 1 counts as success. A non-empty
    // result shows the authors' avatars at width 30 and reveals the group; an empty result leaves
    // the group as the layout set it.
    fun loadListenToTheirs(view: View) {
        NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(
            story.id, 0, 11,
            object : BaseCallback<HttpBean<MutableList<Works>>> {
                override fun result(i: Int, bean: HttpBean<MutableList<Works>>): Boolean {
                    //统一在这里处理加载错误
                    if (i == 1) {
                        if (bean.obj != null && bean.obj.isNotEmpty()) {
                            val headImgUrls = bean.obj.map {
                                it.headImgUrl
                            }
                            view.findViewById<StackAvatarView>(R.id.stackAvatarView).setAvatarWidth(30f)
                            view.findViewById<StackAvatarView>(R.id.stackAvatarView).setAvatarList(headImgUrls)
                            view.findViewById<Group>(R.id.groupListenTheirs).changeVisibility(true)
                        }
                    } else {
                        customToast("获取数据失败")
                        view.findViewById<Group>(R.id.groupListenTheirs).changeVisibility(false)
                    }
                    return false
                }
            }
        )
    }

    // A non-empty list reveals the group and renders it horizontally; null or empty hides it;
    // errors are only logged.
    fun loadOthersAlsoRead(view: View) {
        NetStoryHandler.getInstance().getStoryListByReadLog(story.id).standardNetRequestThreadTransfer({
            // 此时表明无人阅读，故隐藏
            if (it != null && it.isNotEmpty()) {
                view.findViewById<Group>(R.id.groupOthersAlsoRead).changeVisibility(true)
                renderOthersAlsoRead(it, view)
            } else {
                view.findViewById<Group>(R.id.groupOthersAlsoRead).changeVisibility(false)
            }

        }, {
            it.printStackTrace()
        })
    }

    private fun renderOthersAlsoRead(stories: List<Story>, view: View) {

        view.findViewById<RecyclerView>(R.id.othersAlsoRead).linear {
            orientation(RecyclerView.HORIZONTAL)

            renderItemsByDsl(stories) { story ->
                xml(R.layout.item_story_others)
                renderX { position, itemView ->

                    //设置对应的marginStart
                    itemView.layoutParams = if (position == 0) {
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = 21f.dip()
                            marginEnd = 6f.dip()
                        }
                    } else {
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = 0
                            marginEnd = 6f.dip()
                        }
                    }

                    //加载封面
                    itemView.findViewById<TextView>(R.id.titleTv).text = story.title
                    itemView.findViewById<ImageView>(R.id.coverIv).loadUrl(story.coverUrl, 4f, true)
                    // Tapping a cover opens that story in StoryDetailActivity.
                    itemView.findViewById<ImageView>(R.id.coverIv).setOnClickListener {
                        routeToStory(story.id)
                    }
                }
            }
        }
    }

    // StoryDetailActivity receives the id as a String under key "ID", unlike the Int under "id"
    // that this screen reads.
    fun routeToStory(storyId: Int) {
        Router.newIntent(context)
            .data(bundleOf("ID" to storyId.toString()))
            .to(StoryDetailActivity::class.java)
            .launch()
    }

    // enableFavourite runs first in both the result and the error path, so the button unlocks
    // whatever the outcome; the icon and story.like change only on a valid result.
    private fun dislike(view: View) {

        NetStoryHandler.getInstance().dislikeStory(story.id).standardNetRequestThreadTransfer({
            enableFavourite(view)
            if (it.checkResultValid()) {
                view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).setImageResource(R.drawable.ic_not_like_story)
                story.like = false
                customToast("已取消收藏")
            } else customToast(getErrorMessage(it, "取消收藏失败"))
        }, {
            enableFavourite(view)
            it.printStackTrace()
            customToast("取消收藏失败")
        })
    }

    // Mirrors dislike: the button unlocks on every outcome, and only a valid result sets
    // story.like to true and switches the icon.
    private fun like(view: View) {

        NetStoryHandler.getInstance().likeStory(story.id).standardNetRequestThreadTransfer({
            enableFavourite(view)
            if (it.checkResultValid()) {
                view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).setImageResource(R.drawable.ic_is_like_story)
                story.like = true
                customToast("已收藏")
            } else customToast(getErrorMessage(it, "添加收藏失败"))
        }, {
            enableFavourite(view)
            it.printStackTrace()
            customToast("添加收藏失败")
        })
    }

    private fun enableFavourite(view: View) {
        val button = view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList)
        button.isClickable = true
        button.isEnabled = true
    }

    // Locks the button until the like state is known. On i == 1 it sets story.like and the icon,
    // then unlocks. On failure the button stays disabled and a network toast shows. userId!!
    // throws NullPointerException when no user id is stored.
    fun loadLikeStatus(view: View) {
        view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isClickable = false
        view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = false
        NetStoryHandler.getInstance().isLikedStory(SpUtils.getInstance().userId!!, story.id, object : BaseCallback<Boolean> {
            override fun result(i: Int, b: Boolean): Boolean {
                if (i == 1) {
                    story.like = b
                    view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).setImageResource(
                        if (b) R.drawable.ic_is_like_story else R.drawable.ic_not_like_story
                    )

                    view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isClickable = true
                    view.findViewById<ImageView>(R.id.storyDetailFuncAddStoryList).isEnabled = true
                } else {
                    customToast("请检查您的网络连接")
                }
                return false
            }
        })
    }

    companion object {
        /**
         * Used as the fragment tag when the tip dialog is shown.
         */
        val STATIC_TAG: String = OriginalStoryDetailActivity::class.java.simpleName
        /**
         * Intent key for the integer story id read in initStoryData.
         */
        const val ID = "id"
    }
}
