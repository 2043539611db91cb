/*
 * Fills one section of a story detail screen from a Story passed in the fragment arguments: an
 * avatar stack of people who performed the story, the introduction with an optional reading guide,
 * a horizontal list of other stories, and a short list of reading notes. initData stores the story
 * and then starts every loader, and each asynchronous result checks viewAlive before touching
 * views. Taps open the works list, another story's detail or the review screen, and some of them
 * log an analytics event. A ReviewChangeEvent received on the main thread fetches the reading
 * notes again.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.log.XLog
import midavel.android.amstory.event.ReviewChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.review.NetStoryReviewHandler
import midavel.android.amstory.net.review.bean.MainStoryReview
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.ui.activity.StoryDetailActivity
import midavel.android.amstory.ui.activity.StoryWorksActivity
import midavel.android.amstory.ui.activity.review.StoryReviewActivity
import midavel.android.amstory.ui.helper.StoryReviewLoadHelper
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.ViewUtil
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_story_detail_story_info.*
import kotlinx.android.synthetic.main.item_story_others.view.*
import kotlinx.android.synthetic.main.view_story_detail_story_info_reading_note_empty_view.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zlc.season.yaksa.linear

/**
 * 故事详情
 *
 */
class StoryDetailStoryInfoFragment : BaseFragment() {

    /**
     * Assigned only in initData. Every loader and click handler reads it, so none of them may run
     * before that assignment.
     */
    private lateinit var mStory: Story

    override fun initData(savedInstanceState: Bundle?) {
        (arguments?.getSerializable(Story.TAG) as Story?)?.let {
            mStory = it
        } ?: return
        loadListenToTheirs()
        loadIntroduction()
        loadOthersAlsoRead()
        loadReadingNote()
        initClick()
    }

    private fun initClick() {
        // Opens the works list with the story id passed as an Int under Story.TAG, then logs an
        // event that carries that id.
        rxClickWrapper(listenToTheirs) {
            Router.newIntent(activity)
                .to(StoryWorksActivity::class.java)
                .putInt(Story.TAG, mStory.id)
                .launch()
            val map = HashMap<String, String>()
            map["storyId"] = mStory.id.toString()
            MobclickAgent.onEvent(activity, StoryDetailActivity.STATIC_TAG + "_toStoryWorkList", map)
        }
        rxClickWrapper(funcExpand) {
            // A maxLines of 1 means collapsed. Expanding sets Int.MAX_VALUE and turns the arrow to
            // -180 degrees over 200 ms. Any other value collapses the text and turns the arrow
            // back to 0.
            if (storyDetailPager.maxLines == 1) {
                storyDetailPager.maxLines = Int.MAX_VALUE
                funcExpand.animate().rotation(-180F).setDuration(200).start()
            } else {
                storyDetailPager.maxLines = 1
                funcExpand.animate().rotation(0F).setDuration(200).start()
            }
        }
        rxClickWrapper(funcMoreStoryReview) {
            routerToStoryReview()
        }
    }

    /**
     * 加载听听大家的
     */
    private fun loadListenToTheirs() {
        // The callback reads result code 1 as data and code 2 as failure, and it returns false on
        // every path.
        NetWorkHandler.getInstance().getWorksListByStoryIdWithTotalCount(mStory.id
                , 0, 11,
                object : BaseCallback<HttpBean<List<Works>>> {
                    override fun result(i: Int, bean: HttpBean<List<Works>>): Boolean {
                        if (i == 1) {
                            // The response can arrive after the view is gone, so it stops here
                            // before any view is touched.
                            if (!viewAlive) return false
                            // A null or empty list returns without making listenToTheirs visible.
                            if (bean.obj == null || bean.obj.isEmpty()) {
                                return false
                            }
                            // Collects one head image URL per work, in response order. The avatar
                            // width is set before the list is handed over.
                            val arrayList = ArrayList<String>()
                            for (w in bean.obj) {
                                arrayList.add(w.headImgUrl)
                            }
                            stackAvatarView.avatarWidth = 30F
                            stackAvatarView.setAvatarList(arrayList)
                            ViewUtil.visible(listenToTheirs)
                        } else if (i == 2) {
                            ToastUtils.showToast("获取数据失败")
                        }
                        return false
                    }
                })
    }

    /**
     * 加载介绍 ,包含故事导读
     */
    private fun loadIntroduction() {
        storyDetailTab.text = "故事简介"
        storyDetailPager.setText(mStory.displayIntroductionNoTrim, TextView.BufferType.NORMAL)
        // Visibility depends on readGuide, but the text shown is styleReadGuide. A null or empty
        // guide hides both the label and the text.
        if (mStory.readGuide.isNullOrEmpty()) {
            listOf(
                    storyReadGuideStub, storyReadGuide).changeVisibility(false)
        } else {
            storyReadGuideStub.text = "朗读指导"
            storyReadGuide.text = mStory.styleReadGuide
            listOf(
                    storyReadGuideStub, storyReadGuide).changeVisibility(true)
        }
    }

    /**
     * 加载其他人也在读
     */
    private fun loadOthersAlsoRead() {
        val observable = NetStoryHandler.getInstance().getStoryListByReadLog(mStory.id)
        // A non-empty list shows the container and renders it, and a null or empty list hides it.
        // An error is only printed and leaves the container as it was.
        observable.standardNetRequestThreadTransfer({ s ->
            if (!viewAlive) return@standardNetRequestThreadTransfer
            if (s != null && s.isNotEmpty()) {
                othersAlsoReadContainer.changeVisibility(true)
                renderOthersAlsoRead(s)
            } else {
                othersAlsoReadContainer.changeVisibility(false)
            }
        }, { e ->
            e.printStackTrace()
        })
    }

    /**
     * 渲染其他人也在读
     * @param stories List<Story>
     */
    private fun renderOthersAlsoRead(stories: List<Story>) {
        othersAlsoRead.linear {
            orientation(RecyclerView.HORIZONTAL)
            renderItemsByDsl(stories) { story ->
                xml(R.layout.item_story_others)
                renderX { position, view ->
                    if (position == 0) {
                        view.layoutParams =
                                RecyclerView.LayoutParams(
                                        RecyclerView.LayoutParams.WRAP_CONTENT,
                                        RecyclerView.LayoutParams.WRAP_CONTENT
                                ).also {
                                    it.marginStart = dip(21f)
                                    it.marginEnd = dip(6f)
                                }
                    } else {
                        view.layoutParams =
                                RecyclerView.LayoutParams(
                                        RecyclerView.LayoutParams.WRAP_CONTENT,
                                        RecyclerView.LayoutParams.WRAP_CONTENT
                                ).also {
                                    it.marginStart = 0
                                    it.marginEnd = dip(6f)
                                }
                    }

                    view.titleTv.text = story.title
                    view.coverIv.loadUrl(story.coverUrl, 4f, true)
                    // Each cover opens its own story through routeToStory.
                    view.coverIv.setOnClickListener {
                        routeToStory(story.id)
                    }
                }
            }
        }
    }

    fun routeToStory(storyId: Int) {
        // The target id is sent as a String under "ID". The analytics map records both the current
        // story and the target story.
        Router.newIntent(activity).data(bundleOf("ID" to storyId.toString()))
                .to(StoryDetailActivity::class.java)
                .launch()
        val map = HashMap<String, String>()
        map["storyId"] = mStory.id.toString()
        map["targetStoryId"] = storyId.toString()
        MobclickAgent.onEvent(activity, StoryDetailActivity.STATIC_TAG + "_toOtherStory", map)
    }

    /**
     * 加载阅读笔记
     */
    private fun loadReadingNote() {
        // Every failure, whether an invalid result or an error, renders an empty list, so the
        // empty state still appears. The viewAlive check happens inside renderReadingNote.
        NetStoryReviewHandler.getInstance()
                .getMainStoryReviewsByPage(mStory.id, 0, 3)
                .standardNetRequestThreadTransfer({ data ->
                    if (data.checkResultValid()) {
                        renderReadingNote(data.obj)
                    } else {
                        renderReadingNote(listOf())
                    }
                }, { t ->
                    renderReadingNote(listOf())
                    t.printStackTrace()
                })
    }

    /**
     * 渲染阅读笔记
     *
     */
    private fun renderReadingNote(storyReviews: List<MainStoryReview>) {
        // Also guards the error path, which can run after the view is destroyed.
        if (!viewAlive) return
        // The "more" entry shows only when at least one note exists.
        funcMoreStoryReview.changeVisibility(storyReviews.isNotEmpty())
        readingNote.linear {
            orientation(RecyclerView.VERTICAL)
            // The state item is shown only for an empty list, and its button opens the review
            // screen.
            renderStateItemByDsl("empty") {
                isShowStateItem(storyReviews.isEmpty())
                xml(R.layout.view_story_detail_story_info_reading_note_empty_view)
                render { holder ->
                    holder.storyReviewFuncNew.setOnClickListener {
                        routerToStoryReview()
                    }
                }
            }
            renderItemsByDsl(storyReviews) { storyReview ->
                xml(R.layout.item_story_review)
                renderX { index, view ->
                    context?.let {
                        StoryReviewLoadHelper.loadInStoryDetail(it,
                                storyReview,
                                view,
                                index == storyReviews.size - 1)
                    }
                    // Tapping any note opens the full review screen, not that single review.
                    view.setOnClickListener {
                        routerToStoryReview()
                    }
                }
            }
        }
    }

    /**
     * Unlike the works list, the review screen receives the story id as an Int under "story_id"
     * through a bundle.
     */
    fun routerToStoryReview() {
        Router.newIntent(activity)
                .to(StoryReviewActivity::class.java)
                .data(bundleOf("story_id" to mStory.id))
                .launch()
    }

    /**
     * Runs on the main thread, so loadReadingNote can start its request here and rebuild the list
     * once the result arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReviewChangeEvent(event: ReviewChangeEvent) {
        XLog.d("handleReviewChangeEvent() called")
        loadReadingNote()
    }

    /**
     * Supplies the layout whose synthetic views every method here reads.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_story_detail_story_info
    }

}
