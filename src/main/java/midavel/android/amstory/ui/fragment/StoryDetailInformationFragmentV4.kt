/*
 * Shows one story's detail tab: title, uploader, swipeable cover pages, score, length, read state,
 * tags and introduction, plus three sections loaded over the network (listeners' works, stories
 * others also read, and reading-note previews). initData reads the Story from the fragment
 * arguments, then wires the click handlers and fills every section from that one nullable field,
 * so a missing argument leaves ids falling back to 0. Each request is bound to the fragment's
 * DESTROY event, so its stream ends at teardown. A one-time spotlight guide over the read button
 * waits for the first global layout, and a review-change event reloads only the review preview.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.event.ReviewChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.truly
import midavel.android.amstory.net.review.NetStoryReviewHandler
import midavel.android.amstory.net.review.bean.MainStoryReview
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Sentence
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.ui.activity.MoreStoryListActivity
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.ui.activity.RecordActivity
import midavel.android.amstory.ui.activity.StoryDetailActivity
import midavel.android.amstory.ui.activity.StoryWorksActivity
import midavel.android.amstory.ui.activity.review.StoryReviewActivity
import midavel.android.amstory.ui.helper.StoryReviewLoadHelper2
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.ScreenUtils
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ViewUtil

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.google.android.flexbox.FlexboxLayout
import com.takusemba.spotlight.SimpleTarget
import com.takusemba.spotlight.Spotlight
import com.trello.rxlifecycle3.android.FragmentEvent
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_story_detail_information_v4.*
import kotlinx.android.synthetic.main.item_story_detail_information_cover.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

import zlc.season.yaksa.linear

class StoryDetailInformationFragmentV4 : BaseFragment() {

    /**
     * Set once in initData and read by every handler and loader; null when the argument is absent,
     * which turns ids into 0 and some labels into "null" text.
     */
    private var story: Story? = null

    override fun getLayoutId() = R.layout.fragment_story_detail_information_v4

    override fun initData(savedInstanceState: Bundle?) {
        // The cast yields null when the Bundle lacks the key; this must run before initClick and
        // initInformation because both read story.
        story = (arguments?.getSerializable(Story.TAG)) as Story?
        initClick()
        initInformation()
        // The guide's point and radius come from funcRead's measured position and width, which are
        // zero before layout; the listener removes itself on its first call, so the guide is
        // attempted once per initData.
        funcRead.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                funcRead.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 引导蒙层需要确保布局完成，位置才能正确
                showGuild()
            }
        })


    }

    private fun initClick() {
        // Opens the works list for this story (id 0 when story is null) and logs an analytics
        // event; story?.id.toString() gives "null" when story is null.
        rxClickWrapper(stackAvatarView) { _ ->
            Router
                .newIntent(activity)
                .to(StoryWorksActivity::class.java)
                .putInt(Story.TAG, story?.id ?: 0)
                .launch()
            val map = HashMap<String, String>()
            map["storyId"] = story?.id.toString()
            MobclickAgent.onEvent(activity, StoryDetailActivity.STATIC_TAG + "_toStoryWorkList", map)
        }
        // The arrow angle follows storyTagList.isExpand: 0° collapsed and -180° expanded, each
        // animated over 200 ms, so the flag and rotation must change together.
        rxClickWrapper(funcExpandTag) { _ ->
            if (storyTagList.isExpand) {
                storyTagList.isExpand = false
                funcExpandTag.animate().rotation(-0f).setDuration(200).start()
            } else {
                storyTagList.isExpand = true
                funcExpandTag.animate().rotation(-180f).setDuration(200).start()
            }
        }
        // Collapse is detected only by maxLines being exactly 1; any other starting value counts
        // as expanded, so the first click would collapse to one line.
        rxClickWrapper(funcExpandIntroduction) { _ ->
            if (storyIntroduction.maxLines == 1) {
                storyIntroduction.maxLines = Int.MAX_VALUE
                funcExpandIntroduction.animate().rotation(-180f).setDuration(200).start()
            } else {
                storyIntroduction.maxLines = 1
                funcExpandIntroduction.animate().rotation(0f).setDuration(200).start()
            }
        }
        // Reading needs a loaded story; with none, only the toast is shown and nothing is
        // launched.
        rxClickWrapper(funcRead) { _ ->
            if (story == null) {
                customToast("当前故事还没有加载完成~")
            } else {
                // Builds the "aligns" extra as a JSON object with key "0" mapped to the current
                // user id, sent as a string along with the story and from_detail=true.
                val jsonObject = JSONObject().apply {
                    put(0.toString(), SpUtils.getInstance().getUserId())
                }
                Router
                    .newIntent(activity)
                    .to(RecordActivity::class.java)
                    .putSerializable(Story.TAG, story!!)
                    .putString("aligns", jsonObject.toString())
                    .putBoolean("from_detail", true)
                    .launch()
            }
        }
        rxClickWrapper(funcNewStoryReview) { _ ->
            routerToStoryReview(true)
        }
        // 用户头像点击
        rxClickWrapper(storyUploaderAvatar) {
            // A userId of 0 means no profile to open; initUser hides the uploader group in the
            // same case.
            if (story == null || story?.userId == 0) {
                return@rxClickWrapper
            }
            Router.newIntent(context as Activity).putInt("otherId", story?.userId ?: 0).to(
                OthersActivity::class.java).launch()
        }
    }

    /**
     * Fills the static views synchronously from story, then starts three independent requests
     * whose callbacks may finish in any order.
     */
    private fun initInformation() {
        storyTitle.text = story?.title
        initUser()
        initCover()
        storyRating.text = story?.score.toString()
        // timeLine gets the suffix "分" (minutes), e.g. 12 -> "12分"; a null story shows "null分", as
        // the score line shows "null".
        storyDuration.text = "${story?.timeLine}分"
        // The label is 已读 (read) when read.truly() is true, otherwise 未读 (unread).
        storyReadMark.text = if (story?.read.truly()) "已读" else "未读"
        reloadSelectedStoryTag(story?.newTagList)
        loadListenToTheirs()
        loadIntroduction()
        loadOtherAlsoRead()
        loadStoryReview()
    }

    private fun initUser() {
        storyUploaderAvatar.loadUrl(story?.headImgUrl)
        storyUploaderName.text = story?.username
        // Passes true when story is null or its userId is non-zero, so false only for a loaded
        // story with userId 0.
        groupUploaderInfo.changeVisibility(story == null || story!!.userId != 0)
    }

    private fun loadIntroduction() {
        storyIntroduction.text = story?.introduction
        // Passes true only for a non-null, non-empty introduction.
        groupIntroduction.changeVisibility(!story?.introduction.isNullOrEmpty())
    }

    /**
     * 初始化其他人也读过
     */
    private fun loadOtherAlsoRead() {
        val observable = NetStoryHandler.getInstance()
            .getStoryListByReadLogFlowable(story?.id ?: 0)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
        standardNetRequestThreadTransfer(observable, {
            // The section stays visible only for a valid, non-empty result; an invalid, empty or
            // failed response passes false.
            if (it.checkResultValid() && it.obj.isNotEmpty()) {
                renderOthersAlsoRead(it.obj)
                groupOthersAlsoRead.changeVisibility(true)
            } else {
                groupOthersAlsoRead.changeVisibility(false)
            }
        }, {
            groupOthersAlsoRead.changeVisibility(false)
            it.printStackTrace()
        })
    }

    /**
     * 渲染其他人也读过
     */
    private fun renderOthersAlsoRead(stories: List<Story>) {
        // Horizontal row of fixed 64x47 dp thumbnails, one per returned story.
        storyOtherAlsoRead.linear {
            orientation(RecyclerView.HORIZONTAL)
            renderItemsByDsl(stories) { story ->
                xml(R.layout.item_other_also_read_v4)
                renderX { index, itemView ->
                    itemView as ImageView

                    val layoutParams = RecyclerView.LayoutParams(dip(64), dip(47))
                    // First item gets 14 dp start and 7 dp end, last gets 14 dp end, the rest 7 dp
                    // end, giving 14 dp outer edges and 7 dp gaps; with a single story only the
                    // first branch runs, so its end margin is 7 dp.
                    if (index == 0) {
                        layoutParams.marginStart = dip(14f)
                        layoutParams.marginEnd = dip(7f)
                    } else if (index == stories.size - 1) {
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = dip(14f)
                    } else {
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = dip(7f)
                    }
                    itemView.layoutParams = layoutParams

                    itemView.loadUrl(story.coverUrl, 4f, true)

                    // The lambda parameter story shadows the field, so this passes the tapped
                    // story's id, not the current one.
                    itemView.setOnClickListener { routeToStory(story.id) }
                }
            }
        }
    }

    /**
     * onClick -> routeToStory
     */
    fun routeToStory(storyId : Int) {
        // The target id travels as a string under "ID" in the data bundle; the analytics event
        // records both the current story id and the target id.
        Router
            .newIntent(activity)
            .data(bundleOf("ID" to storyId.toString()))
            .to(StoryDetailActivity::class.java)
            .launch()

        val map = HashMap<String, String>()
        map["storyId"] = story?.id.toString()
        map["targetStoryId"] = storyId.toString()
        MobclickAgent.onEvent(activity, StoryDetailActivity.STATIC_TAG + "_toOtherStory", map)

    }

    /**
     * 初始化封面
     */
    private fun initCover() {
        // Each cover card is the screen width minus 28 dp, and the snap helper attached below
        // settles one card per swipe.
        val screenWidth = ScreenUtils.getScreenWidth(context)
        storyCoverContainer.linear {
            orientation(RecyclerView.HORIZONTAL)
            val sentencesCopy = story?.sentences?.toMutableList()
            // With no sentences the DSL block returns before any items are added.
            if (sentencesCopy.isNullOrEmpty()) {
                return@linear
            }
            val storyCoverList = sentencesCopy.filter {
                !it.coverUrl.isNullOrEmpty()
            }.toMutableList()
            // When no sentence has a cover, one placeholder Sentence carrying the story's own
            // cover is rendered, so the pager shows one page.
            if (storyCoverList.isEmpty()) {
                //如果数据检测是最原始的故事在单页里面的封面也为null，那么取故事的封面。
                storyCoverList.add(Sentence().apply {
                    coverUrl = story?.coverUrl
                })
            }
            renderItemsByDsl(storyCoverList) { sentence ->
                xml(R.layout.item_story_detail_information_cover)
                renderX { index, itemView ->
                    itemView.itemStoryDetailContentCover.loadUrl(sentence.coverUrl)
                    // Page label, e.g. index 1 of 5 covers shows "2/5".
                    itemView.itemStoryDetailContentPage.text = "${index + 1}/${storyCoverList.size}"
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        screenWidth - dip(14) * 2,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // First card gets 14 dp start, last gets 6 dp start and 14 dp end, middle
                    // cards 6 dp start; a single card takes only the first branch and gets no end
                    // margin.
                    if (index == 0) {
                        layoutParams.setMargins(dip(14), 0, 0, 0)
                    } else if (index == storyCoverList.size - 1) {
                        layoutParams.setMargins(dip(6), 0, dip(14), 0)
                    } else {
                        layoutParams.setMargins(dip(6), 0, 0, 0)
                    }
                    itemView.layoutParams = layoutParams
                }
            }
        }
        PagerSnapHelper().attachToRecyclerView(storyCoverContainer)
    }

    /**
     * 渲染故事selectedTag到选定的容器
     */
    private fun reloadSelectedStoryTag(tags: List<TagRelation>?) {
        // A null or empty list hides the tag group and adds no views.
        if (tags.isNullOrEmpty()) {
            groupTagList.changeVisibility(false)
            return
        }
        groupTagList.changeVisibility(true)
        // Views are appended to storyTagList without removing any already there.
        tags.forEach {
            val (layoutParams, textView) = generateSelectedTextView(it)
            storyTagList.addView(textView, layoutParams)
        }
    }

    /**
     * 生成一个标签TextView及其布局参数
     */
    private fun generateSelectedTextView(storyTag: TagRelation): Pair<FlexboxLayout.LayoutParams, TextView> {
        // Each chip is 24 dp tall and as wide as its text, with 14 dp side margins and an 18 dp
        // top margin.
        val layoutParams: FlexboxLayout.LayoutParams =
            FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                dip(24)
            )
        layoutParams.setMargins(dip(14), dip(18), dip(14), 0)
        val textView = TextView(context)
        // Shown as "# " followed by the tag content, e.g. "# abc".
        textView.text = "# ${storyTag.content}"
        textView.gravity = Gravity.CENTER
        textView.textSize = 13f
        textView.textColor = getColorCompat(R.color.text_accent_color)
        textView.setPadding(dip(11), 0, dip(11), 0)
        textView.setBackgroundResource(R.drawable.shape_stroke_round_corner_text_accent)
        // Opens the story list in tag mode, passing the tag id and using the tag content as the
        // title.
        textView.setOnClickListener { v ->
            Router
                .newIntent(activity)
                .to(MoreStoryListActivity::class.java)
                .putInt("type", MoreStoryListActivity.TYPE_TAG)
                .putInt("tagId", storyTag.id)
                .putString("title", storyTag.content)
                .launch()
        }
        return layoutParams to textView
    }

    /**
     * 加载听ta们在听
     */
    private fun loadListenToTheirs() {
        // Requests page 0 with up to 11 works; each result's headImgUrl becomes one stacked
        // avatar. A failure only prints the trace and leaves the group's visibility unchanged.
        val observable = NetWorkHandler.getInstance()
            .getWorksListByStoryIdFlowable(story?.id ?: 0, 0, 11)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
        standardNetRequestThreadTransfer(observable, {
            if (it.checkResultValid() && it.obj.isNotEmpty()) {
                stackAvatarView.setAvatarWidth(40f)
                stackAvatarView.setAvatarList(it.obj.map { works -> works.headImgUrl })
                ViewUtil.visible(groupListenOther)

            } else {
                ViewUtil.gone(groupListenOther)
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * 加载故事阅读笔记
     */
    private fun loadStoryReview() {
        storyReviewPreview.isNestedScrollingEnabled = false
        // Requests page 0 with 3 main reviews; an invalid or failed result renders an empty list,
        // and renderReadingNote still adds the footer.
        val observable = NetStoryReviewHandler
            .getInstance()
            .getMainStoryReviewsByPageFlowable(story?.id ?: 0, 0, 3)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
        standardNetRequestThreadTransfer(observable, {
            if (it.checkResultValid()) {
                renderReadingNote(it.obj)
            } else {
                renderReadingNote(emptyList())
            }
        }, {
            renderReadingNote(emptyList())
            it.printStackTrace()
        })
    }

    /**
     * 显示阅读笔记摘要
     */
    private fun renderReadingNote(storyReviews: List<MainStoryReview>) {
        // Rebuilds the preview from the given reviews plus one footer; tapping a review or the
        // footer text opens the review screen without the popup.
        storyReviewPreview.linear {
            renderItemsByDsl(storyReviews, true) { storyReview ->
                xml(R.layout.item_story_review_v4)
                render { view ->
                    context?.let {
                        // A review is bound only while the fragment has a context; otherwise its
                        // view is left unbound but still clickable.
                        StoryReviewLoadHelper2.loadInStoryDetail(it, storyReview, view)
                    }
                    view.setOnClickListener { routerToStoryReview(false) }
                }
            }
            renderFootersByDsl(listOf("footer")) {
                xml(R.layout.view_story_review_v4_footer)
                render { view ->
                    view.findViewById<TextView>(R.id.footerText).setOnClickListener {
                        routerToStoryReview(false)
                    }
                    // Gives footerFixer a fixed size of 1 px wide by 118 dp tall.
                    view.findViewById<View>(R.id.footerFixer).layoutParams = ConstraintLayout.LayoutParams(1, dip(118))
                }
            }
        }
    }

    /**
     * 跳到故事阅读笔记
     */
    fun routerToStoryReview(needShowPopup : Boolean) {
        // needShowPopup is true only from the new-review button; the story id falls back to 0 when
        // story is null.
        Router.newIntent(activity)
            .to(StoryReviewActivity::class.java)
            .data(bundleOf("story_id" to (story?.id ?: 0), "need_show_popup" to needShowPopup))
            .launch()
    }

    /**
     * 显示阅读引导动画
     */
    private fun showGuild() {
        // The flag defaults to true and is saved as false when the spotlight ends, so the guide is
        // shown until one run finishes.
        if (!SpUtils.getInstance()
                .getBoolean("show_guide_story_detail", true)
        ) {
            return
        }

        if (activity == null) {
            return
        }
        // The highlight radius is half of funcRead's width plus 5 dp, e.g. a 100 px button gives
        // 50 px plus dip2px(5).
        val firstTarget = SimpleTarget.Builder(activity!!)
            .setDescription("点击这里开始读故事！\n不要让孩子等太久哦")
            .setPoint(funcRead)
            .setRadius(funcRead.width / 2 + DensityUtil.dip2px(5f))
            .build()
        Spotlight.with(activity!!)
            .setOverlayColor(activity!!.getColorCompat(R.color.black_mask_darker))
            .setClosedOnTouchedOutside(true)
            .setOnSpotlightEndedListener {
                SpUtils.getInstance()
                    .save("show_guide_story_detail", false)
            }
            .setTargets(firstTarget)
            .start()
    }

    /**
     * Delivered on the main thread while this instance is registered with EventBus; any review
     * change re-requests the three-item preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReviewChangeEvent(event: ReviewChangeEvent) {
        loadStoryReview()
    }
}
