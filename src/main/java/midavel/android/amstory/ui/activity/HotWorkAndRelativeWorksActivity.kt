/*
 * Lists one work passed in the intent, then appends other works of the same story fetched from the
 * server. The passed work is shown before the request starts, so the screen has content at once.
 * The request is dropped when the activity is destroyed, and its results skip the passed work's id
 * so that work is not listed twice.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.adapter.StoryWorksAdapter
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.utils.XRecyclerViewStateViewKit
import midavel.android.amstory.view.TitleBar

import android.os.Bundle

import com.trello.rxlifecycle3.android.ActivityEvent

/**
 * 热门作品与同一故事的其他作品：先列出传入的作品（extra "work"），再接上这个故事的其他录音；点一条去播放
 */
class HotWorkAndRelativeWorksActivity : BaseActivity() {

    /**
     * Built on first use, which is inside initData once the activity has a context.
     */
    private val adapter by lazy { StoryWorksAdapter(context) }

    override fun getLayoutId(): Int = R.layout.activity_story_works

    override fun initData(savedInstanceState: Bundle?) {
        // The extra must be a Works; a missing or different extra makes this cast throw.
        val work = intent.getSerializableExtra("work") as Works
        findViewById<TitleBar>(R.id.title).addLeftClickListener { onBackPressed() }
        val recycler = findViewById<XRecyclerContentLayout>(R.id.recycler)
        XRecyclerViewStateViewKit.setStateView(context, recycler)
        recycler.recyclerView.verticalLayoutManager(context).adapter = adapter
        adapter.setData(listOf(work))
        recycler.showContent()
        // Asks for page 0 with at most LIMIT works of the story.
        NetWorkHandler.getInstance().getWorksListByStoryIdFlowable(work.storyId, 0, LIMIT)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    // Appended after the passed work. If the story returns 20 works including this
                    // one, 19 are added.
                    adapter.addData(it.obj.filter { relative -> relative.id != work.id })
                }
            }, {
                // On failure only the passed work stays listed.
                it.printStackTrace()
            })
    }

    companion object {
        /**
         * Upper bound on how many works of the story are requested.
         */
        private const val LIMIT = 20
    }
}
