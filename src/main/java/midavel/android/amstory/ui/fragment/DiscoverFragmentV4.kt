/*
 * Builds a discovery screen with an auto-scrolling top banner and circle indicator, a vertical
 * list of sections, search and playlist entry points, and an upload progress overlay. initData
 * sets up views, clicks and banner touch handling, then calls loadData. A valid response creates
 * bannerAdapter in loadDiscover, fills the list in addRestList, and only then calls initIndicator,
 * which reads bannerAdapter. The banner's touch listener pauses auto-scroll during horizontal
 * drags and resumes it on release. handleProgressEvent is called by EventBus on the main thread
 * and toggles and updates the progress group.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.TalkAutoAdapter
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.event.ProgressEvent
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.routeToPlaylist
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.model.entity.DiscoverDownTagsEntity
import midavel.android.amstory.model.entity.DiscoverHotStorySetEntity
import midavel.android.amstory.model.entity.DiscoverHotTagsEntity
import midavel.android.amstory.model.entity.DiscoverRecommendStoryEntity
import midavel.android.amstory.model.entity.DiscoverUpTagsEntity
import midavel.android.amstory.net.NetDiscoverFragmentHandler
import midavel.android.amstory.net.bean.NewDiscoverBeans
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.ui.activity.InformationDetailActivity
import midavel.android.amstory.ui.activity.SearchActivity
import midavel.android.amstory.ui.adapter.DiscoverAdapterV4
import midavel.android.amstory.view.ScaleCircleNavigator

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.ActivityOptionsCompat

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_discover_v4.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs
import kotlin.math.min

class DiscoverFragmentV4 : BaseFragment() {

    /**
     * Assigned only in loadDiscover after a valid response, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bannerAdapter: TalkAutoAdapter

    /**
     * Created on first access in initView, using the fragment's context at that moment.
     */
    private val adapter: DiscoverAdapterV4 by lazy { DiscoverAdapterV4(context) }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initClick()
        initViewPager()
        loadData()
    }

    private fun initView() {
        main_content.recyclerView.also {
            it.verticalLayoutManager(context)
            // Pull-to-refresh is off, onRefresh only closes the refresh layout, and onLoadMore is
            // empty, so the list never pages.
            it.setRefreshEnabled(false)
            it.setAdapter(adapter)
            it.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
                override fun onRefresh() {
                    main_content.refreshLayout.finishRefresh()
                }

                override fun onLoadMore(page: Int) {

                }
            })
            // Appends a white block 100 dp tall after the last section.
            it.addFooterView(getEmptyStub())
        }
    }

    private fun getEmptyStub(): View {
        val viewHeight = dip(100)
        return FrameLayout(context).apply {
            addView(View(context).apply { setBackgroundColor(Color.WHITE) }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight))
        }
    }

    /**
     * Holds the x of the last ACTION_DOWN on the banner, for comparison during ACTION_MOVE.
     */
    private var mLastX: Float = 0f
    private fun initViewPager() {
        discoverTopBanner.autoScroll(true)
        // Example: down at x=100, then a move to x=125 gives 25 > 20, so auto-scroll stops, and
        // ACTION_UP restarts it. Returning false leaves the event unconsumed, so the pager still
        // handles the swipe.
        discoverTopBanner.setOnTouchListener { _, event ->
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                mLastX = event.x
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // The 20 is compared with raw event coordinates, with no dp conversion.
                if (abs(event.x - mLastX) > 20) {
                    discoverTopBanner.autoScroll(false)
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                discoverTopBanner.autoScroll(true)
            }
            false
        }
    }

    /**
     * Reads the circle count from bannerAdapter when called, so it must run after loadDiscover.
     * ViewPagerHelper.bind links the indicator to the banner's page changes.
     */
    private fun initIndicator() {
        discoverIndicator.navigator = ScaleCircleNavigator(context).apply {
            setCircleCount(bannerAdapter.discovers.size)
            setNormalCircleColor(Color.LTGRAY)
            setSelectedCircleColor(Color.DKGRAY)
        }
        ViewPagerHelper.bind(discoverIndicator, discoverTopBanner)
    }


    private fun loadData() {
        // Nothing is drawn unless checkResultValid passes, and on error the stack trace is only
        // printed, so the screen stays empty.
        NetDiscoverFragmentHandler.getInstance().discoverPage.standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                val obj = it.obj
                // This order is needed because loadDiscover assigns bannerAdapter, which
                // initIndicator then reads.
                loadDiscover(obj.discoveryList)
                addRestList(obj)
                initIndicator()
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * A null obj leaves the adapter's data untouched.
     */
    private fun addRestList(obj: NewDiscoverBeans?) {
        if (obj == null) return
        // Sections go in this order: up tags, down tags, recommended stories, hot tags, then one
        // entry per upTags element with its index.
        adapter.setData(
                mutableListOf<DiscoverBaseEntity>().apply {
                    // Keeps at most the first four tags: 7 tags give subList(0, 4) and 2 tags give
                    // subList(0, 2). A null hotStoryTag passes null to the entity.
                    this.add(DiscoverUpTagsEntity(obj.hotStoryTag?.subList(0, min(obj.hotStoryTag.size, 4))))
                    this.add(DiscoverDownTagsEntity(obj.downTags))
                    this.add(DiscoverRecommendStoryEntity(obj.preList))
                    this.add(DiscoverHotTagsEntity(obj.tags))
                    obj.upTags?.forEachIndexed { index, it ->
                        add(DiscoverHotStorySetEntity(index, it))
                    }
                }
        )
    }

    private fun loadDiscover(discoveryList: List<Discover>) {
        // context!! throws if the fragment has lost its context when the response arrives.
        bannerAdapter = TalkAutoAdapter(context!!, discoveryList).apply {
            setOnItemClickListener(object : TalkAutoAdapter.MOnItemClickListener {
                // Only the Discover overload acts, and this position-based callback does nothing.
                override fun onItemClick(position: Int) {

                }

                override fun onItemClick(discover: Discover) {
                    // Opens the detail screen with the item's webUrl under Discover.TAG, then logs
                    // an analytics event named after the fragment TAG with the discoverId
                    // attached.
                    Router.newIntent(this@DiscoverFragmentV4.context as Activity?)
                            .to(InformationDetailActivity::class.java)
                            .putString(Discover.TAG, discover.webUrl)
                            .launch()
                    val hashMap = HashMap<String, String>()
                    hashMap["discoverId"] = discover.id.toString()
                    MobclickAgent.onEvent(
                            this@DiscoverFragmentV4.context,
                            "${this@DiscoverFragmentV4.TAG}_toDiscover",
                            hashMap
                    )
                }
            })
        }
        discoverTopBanner.adapter = bannerAdapter
    }

    private fun initClick() {
        // The container is passed as the shared element, with "search_content" as its transition
        // name.
        rxClickWrapper(discoverSearchContainer) {
            Router.newIntent(activity)
                    .to(SearchActivity::class.java)
                    .options(
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    activity!!,
                                    discoverSearchContainer,
                                    "search_content"
                            )
                    )
                    .launch()
        }
        rxClickWrapper(funcPlaylist) {
            routeToPlaylist(activity as BaseActivity?,funcPlaylist)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProgressEvent(event: ProgressEvent) {
        // A value of 99 or 100 hides the progress group. Any other value shows it, sets the bar to
        // that value and picks the label from event.progress.
        when(event.value){
            99,100 ->{
                groupUploadProgress.changeVisibility(false)
            }
            else->{
                groupUploadProgress.changeVisibility(true)
                uploadProgress.progress = event.value
                uploadProgressText.text = (when(event.progress){
                    0->{
                        "处理句子中"
                    }
                    1 -> {
                        "链接音频中"
                    }
                    2 -> {
                        "合并音乐中"
                    }
                    3 -> {
                        "编码文件中"
                    }
                    4 -> {
                        "上传成功啦"
                    }
                    5 -> {
                        "上传失败啦"
                    }
                    // Code 6 and any unlisted code show the same label.
                    6->{
                        "作品上传中"
                    }
                    else ->{
                        "作品上传中"
                    }
                })
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_discover_v4
    }

    companion object {
        @JvmStatic
        val STATIC_TAG = DiscoverFragmentV4::class.java.simpleName!!
    }
}
