/*
 * A screen for choosing a story to record, plus the record flow that other views share. toRecord
 * shows the pre-record dialog. When payment succeeds it warns if the draft box holds five or more
 * drafts, then routeToRecord fetches the story and opens RecordActivity. RecordStoryPopupActivity
 * loads the user's collected stories and the latest stories into two LiveData fields. initObserver
 * draws each list into its RecyclerView whenever a value arrives. The collected list shows at most
 * four stories, and a "more" button appears only when there are more than four.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.db.sentence.SentenceDao
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.story.NetStoryHandler
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.utils.RecordDialogPreShowHelper
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import android.app.Activity
import android.view.View
import androidx.core.os.bundleOf
import com.alibaba.fastjson.JSONObject
import midavel.android.amstory.R
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.NetRecordStoryPopupHandler
import midavel.android.amstory.ui.adapter.YaksaLoadMoreDsl
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.MutableLiveData
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_record_story_popup.*
import kotlinx.android.synthetic.main.item_record_story_popup_new_story.view.*
import kotlinx.android.synthetic.main.view_empty_stub.view.*
import kotlinx.android.synthetic.main.view_record_story.view.*
import kotlinx.android.synthetic.main.view_state_empty_string.view.*
import zlc.season.yaksa.YaksaCommonStateAdapter
import zlc.season.yaksa.grid
import zlc.season.yaksa.linear

internal fun toRecord(context: BaseActivity, storyId: Int, title: String) {
    // The helper gets the fragment manager, the story id and title, what to do after a payment
    // result, and a VIP route.
    RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
            .fm(context.supportFragmentManager)
            .storyId(storyId)
            .storyTitle(title)

            .payCallback(object : GoldCheckDialog.PayCallback {
                override fun paySuccess() {
                    // Counts the current user's drafts. At five or more, a warning appears: the
                    // danger button still goes on to record, and the other button opens the draft
                    // box instead.
                    if(SentenceDao.getInstance().queryAllDraft(SpUtils.getInstance().userId).size>=5){
                        CustomAlertDialog.Builder(context.supportFragmentManager)
                                .setMessage("哎呀坏了！草稿箱已经快满了呢~请尽快上传您的故事草稿，否则会造成新录制的故事丢失的情况呀~")
                                .setDangerActionButton("知道了") {
                                    routeToRecord(context, storyId = storyId)
                                }
                                .setNormalActionButton("去草稿箱") {
                                    routeToDraft(context)
                                }
                                .show()
                    }else{
                        routeToRecord(context, storyId = storyId)
                    }
                }

                override fun payFail(status: Int, message: String) {
                    // Every status shows the message. Only status 3 also opens VIPActivity.
                    when (status) {
                        -2 -> {
                            ToastUtils.showToast(message)
                        }
                        3 -> {
                            ToastUtils.showToast(message)
                            Router.newIntent(context)
                                    .to(VIPActivity::class.java)
                                    .launch()
                        }
                        else -> {
                            ToastUtils.showToast(message)
                        }
                    }
                }
            })
            .vipRouter(View.OnClickListener {
                // The dialog's VIP action opens VIPActivity.
                Router.newIntent(context)
                        .to(VIPActivity::class.java)
                        .launch()
            })
            .build())
}

private fun routeToDraft(context: Activity){
    Router.newIntent(context)
            .to(MyDraftActivity::class.java)
            .launch()
}

private fun routeToRecord(context: BaseActivity, storyId: Int){
    // The story is fetched before routing. An invalid result or an error shows a message to the
    // user.
    NetStoryHandler.getInstance().getStoryById(storyId).standardNetRequestThreadTransfer({
        if (it.checkResultValid()) {
            // aligns maps key "0" to the current user id. It is passed as a JSON string under
            // "aligns" with the story.
            val aligns = JSONObject()
            aligns["0"] = SpUtils.getInstance().userId
            Router.newIntent(context)
                    .to(RecordActivity::class.java)
                    .data(bundleOf(Story.TAG to it.obj, "aligns" to aligns.toString()))
                    .launch()
        } else {
            it.getErrorMessage("获取数据失败").customToast()
        }
    }) {
        it.printStackTrace()
        "获取数据异常".customToast()
    }
}

class RecordStoryPopupActivity : BaseActivity() {

    companion object {
        @JvmField
        val STATIC_TAG: String = RecordStoryPopupActivity::class.java.simpleName
    }

    /**
     * Latest stories, set by loadData only when the response is valid.
     */
    val storyList = MutableLiveData<List<Story>>()

    /**
     * The full collected list. The grid trims it to four when drawing, and the full size decides
     * whether the "more" button shows.
     */
    val collectStoryList = MutableLiveData<List<Story>>()

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
        loadData()
        initObserver()
        // Both lists have nested scrolling turned off, so they do not take part in nested
        // scrolling with the layout around them.
        collectionStory.isNestedScrollingEnabled = false
        newStory.isNestedScrollingEnabled = false
    }

    private fun initObserver() {
        // 收藏的
        collectionStory.grid {
            spanCount(2)
            // The observer is tied to this activity's lifecycle. A null value is ignored.
            collectStoryList.observe(this@RecordStoryPopupActivity) { storyList ->
                if (storyList == null) return@observe
                // Example: 7 stories show the first 4, and 2 stories show both.
                val list = storyList.subList(0, min(storyList.size, 4))

                // The empty-state row uses the full list, is shown only when it is empty, and
                // spans both grid columns.
                renderStateItemByDsl(storyList) {
                    gridSpanSize(2)
                    isShowStateItem(storyList.isEmpty())
                    xml(R.layout.view_state_empty_string)
                    render { empty ->
                        empty.emptyStringContent.text = "快去收藏吧，不要让你的宝宝等太久"
                    }
                }

                renderHeadersByDsl(list) { story ->
                    xml(R.layout.view_record_story)
                    // i is the index in the trimmed list, which decides the column below.
                    renderX { i, view ->
                        view.apply {
                            storyCover.loadUrl(story.coverUrl)
                            storyTitle.text = story.title
                            storyDesc.text = story.getDisplayIntroduction()
                            storyFuncRecord.setOnClickListener {
                                toRecord(this@RecordStoryPopupActivity.context as BaseActivity, story.id, story.title)
                            }
                            setOnClickListener {
                                Router.newIntent(this@RecordStoryPopupActivity.context)
                                    .to(StoryDetailActivity::class.java)
                                    .putString("ID", story.id.toString())
                                    .launch()
                            }
                            // Even indexes are in the left column. They get a 7dp end margin to
                            // make a gap between the two cards in a row.
                            if (i % 2 == 0) {
                                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                                    marginEnd = dip(7)
                                    view.layoutParams = this
                                }
                            }
                        }
                    }
                }
            }
        }

        //最新的
        newStory.linear({
            YaksaCommonStateAdapter()
        }, {
            YaksaLoadMoreDsl(it)
        }, false) {
            storyList.observe(this@RecordStoryPopupActivity) { list ->
                if (list == null) return@observe
                // A one-element list makes exactly one title row above the latest stories.
                renderHeadersByDsl(listOf("header")) {
                    xml(R.layout.view_record_story_popup_new_story_stub)
                    render {
                        (it as TextView).apply {
                            text = "最新故事"
                            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.setMargins(dip(14), dip(18), 0, dip(18))
                            // The margins are set by replacing the header's layout params with new
                            // wrap-content params.
                            layoutParams  = params

                        }
                    }
                }
                renderItemsByDsl(list) { story ->
                    xml(R.layout.item_record_story_popup_new_story)
                    render { view ->
                        view.itemNewStoryCover.loadUrl(story.coverUrl)
                        view.itemNewStoryTitle.text = story.title
                        view.funcRecord.setOnClickListener {
                            toRecord(this@RecordStoryPopupActivity.context as BaseActivity, story.id, story.title)
                        }
                        view.setOnClickListener {
                            Router.newIntent(this@RecordStoryPopupActivity.context)
                                .to(StoryDetailActivity::class.java)
                                .putString("ID", story.id.toString())
                                .launch()

                        }
                    }
                }
                // A single footer row gives a 50dp empty space below the last story.
                renderFootersByDsl(listOf(0)) {
                    gridSpanSize(2)
                    xml(R.layout.view_empty_stub)
                    render { view ->
                        view.emptyStub.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(50))
                    }
                }
                // Load-more only logs the page number and fetches nothing.
                onLoadMore {
                    Log.d(TAG, "currentPage = $it")
                }
            }

        }
    }

    private fun loadData() {
        NetRecordStoryPopupHandler.getInstance().microphonePage(0, 21).standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                // A missing likeStorys is treated as empty, so the empty-state row shows and the
                // "more" button is hidden.
                initCollectionMoreFunc(it.obj.likeStorys ?: emptyList())
                collectStoryList.value = it.obj.likeStorys ?: emptyList()
            } else {
                // On an invalid result the collected list is set to empty, so the empty state
                // still shows. An error from the request itself sets nothing.
                initCollectionMoreFunc(emptyList())
                collectStoryList.value = emptyList()
                it.getErrorMessage("获取数据失败").customToast()
            }
        }, {
            it.printStackTrace()
            "获取数据异常".customToast()
        })

        //故事
        NetStoryHandler.getInstance().getStoryListByPageFlowable(0, 40, true).compose(bindUntilEvent(ActivityEvent.DESTROY)).standardNetRequestThreadTransfer({ bean ->
            if (bean.checkResultValid()) {
                // The request ends when the activity is destroyed. An invalid result or an error
                // leaves storyList unset, so no latest list is drawn.
                storyList.value = bean.obj ?: emptyList()
            }
        }, {
            it.printStackTrace()
        })
    }

    private fun initCollectionMoreFunc(list: List<Story>) {
        // Shown only when there are more stories than the four the grid can hold.
        collectionFuncMore.changeVisibility(list.size > 4)
    }

    private fun initClick() {
        rxClickWrapper(searchContainer) {
            // The search box is shared with SearchActivity through the transition name
            // "search_content", and the search there is limited to stories.
            val sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(context, searchContainer, "search_content")
            Router.newIntent(context)
                .to(SearchActivity::class.java)
                .data(bundleOf("ONLY_SEARCH_STORY" to true))
                .options(sceneTransitionAnimation)
                .launch()
        }
        rxClickWrapper(funcCancel) {
            onBackPressed()
        }
        rxClickWrapper(funcFreeRecord) {
            Router.newIntent(context)
                .to(FreeRecordActivity::class.java)
                .launch()
            // Records an analytics event named after this screen's TAG.
            MobclickAgent.onEvent(context, "${TAG}_toFreeRecord")
        }
        rxClickWrapper(collectionFuncMore) {
            Router.newIntent(context)
                .to(MoreStoryListActivity::class.java)
                .putInt("type", MoreStoryListActivity.TYPE_COLLECTION)
                .putString("title", "我的收藏")
                .launch()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_record_story_popup

    override fun finish() {
        super.finish()
        // Fades out on close instead of using the default activity animation.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }
}
