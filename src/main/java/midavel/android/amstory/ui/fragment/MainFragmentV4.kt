/*
 * Shows a paged feed of messages under a collapsing app bar that holds the user's stats, shortcut
 * buttons and an optional read plan. initData sets up the app bar listener, the list and the
 * clicks, then requests the first feed page and the header data. Both loads write into views and
 * the adapter, so the setup must run first. Feed pages go through loadData to getDataOrigin, and
 * header data comes from loadAppBarData. List refresh, re-selecting the tab and EventBus events
 * trigger those same loaders again. The `state` field is shared by the scroll listener so that
 * toolbar colours are swapped only when the bar moves between bands.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.MessageAdapter
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.customview.FlowLayout
import midavel.android.amstory.event.CheckInUpdateEvent
import midavel.android.amstory.event.PlaylistReviewMainSizeChangeEvent
import midavel.android.amstory.event.RefreshReadPlanEvent
import midavel.android.amstory.event.ReviewChangeEvent
import midavel.android.amstory.event.WorkReviewMainSizeChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.routeToPlaylist
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.NetMainFragmentHandler
import midavel.android.amstory.ui.activity.FreeRecordActivity
import midavel.android.amstory.ui.activity.IAmSparkActivity
import midavel.android.amstory.ui.activity.ProjectSparkActivity
import midavel.android.amstory.ui.activity.ProjectSparkApplyProgressActivity
import midavel.android.amstory.ui.widget.CollapsingToolbarLayoutState
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearSmoothScroller

import com.google.android.material.appbar.AppBarLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_main_v4.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class MainFragmentV4 : BaseFragment() {
    companion object {
        @JvmField
        val STATIC_TAG: String = MessageFragmentV4::class.java.simpleName!!

        /**
         * Page size sent with every feed request; getDataOrigin also passes it with the server's
         * count to DataPageUtil.getTotalPage, so the list's page count uses the same divisor.
         */
        const val LIMIT = 10
    }

    override fun getLayoutId() = R.layout.fragment_main_v4

    /**
     * Built on first access, which is in initRecyclerView; the `context!!` means that first access
     * must happen while the fragment is attached.
     */
    private val messageAdapter by lazy {
        MessageAdapter(context!!)
    }

    /**
     * Starts as COLLAPSED, so the first offset in the middle band applies the light (white)
     * styling; afterwards the listener changes colours and flags only when the band differs from
     * this value.
     */
    private var state = CollapsingToolbarLayoutState.COLLAPSED

    /**
     * Listeners and the adapter are wired before the two loads, because their success callbacks
     * fill the adapter and the header views.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initAppBar()
        initRecyclerView()
        initClick()

        loadData(0)

        loadAppBarData()
    }

    private fun initClick() {
        rxClickWrapper(funcRecord) {
            Router.newIntent(activity).to(FreeRecordActivity::class.java).launch()
            MobclickAgent.onEvent(context, "${TAG}_toFreeRecord")
        }
        rxClickWrapper(funcPlaylist) {
            (activity as BaseActivity?).routeToPlaylist(funcPlaylist)
        }

        // Refreshes the header right after launching check-in, and handleCheckInUpdateEvent
        // refreshes it again once a CheckInUpdateEvent arrives.
        rxClickWrapper(funcCheckIn) {
            Router.newIntent(activity).to(CheckInActivity::class.java)
                    .anim(R.anim.bottom_in, R.anim.bottom_out)
                    .launch()
            loadAppBarData()
            MobclickAgent.onEvent(context, "${TAG}_toCheckIn")
        }
    }

    private fun initRecyclerView() {
        XRecyclerViewStateViewKit.setStateView(activity, main_content)

        // Pull-to-refresh always reloads page 0, which replaces the list, while load-more passes
        // through the page number the list asks for, which appends.
        main_content.recyclerView.run {
            adapter = messageAdapter
            verticalLayoutManager(this@MainFragmentV4.context)

            setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
                override fun onRefresh() {
                    loadData(0)
                }

                override fun onLoadMore(page: Int) {
                    loadData(page)
                }

            })

            //底部空View占位
            addFooterView(getEmptyStub())
        }
    }

    /**
     * verticalOffset is 0 when fully expanded and grows negative as the bar collapses. Example
     * with totalScrollRange 300px and dip(64) = 128px: an offset of -300 takes the second branch,
     * -150 the third (both COLLAPSED styling), and -100 the last (INTERMEDIATE). The bar therefore
     * counts as collapsed once it has scrolled 64dp, before it is fully collapsed.
     */
    private fun initAppBar() {
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    state = CollapsingToolbarLayoutState.EXPANDED//修改状态标记为展开
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    state = CollapsingToolbarLayoutState.COLLAPSED//修改状态标记为折叠

                    //状态栏字体改成深色
                    if (Build.VERSION.SDK_INT >= 23) {
                        activity?.window?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                    //修改标题栏文字颜色为深色
                    toolbarName.textColor = getColorCompat(R.color.normal_text_primary)
                    //标题栏背景色改为白色
                    toolbar.setBackgroundColor(getColorCompat(android.R.color.white))
                    //修改功能区按钮背景色为深色
                    funcRecord.setImageResource(R.drawable.ic_func_main_app_record_green)
                    funcReadLeader.setImageResource(R.drawable.ic_func_main_app_read_leader_green)
                    funcPlaylist.setImageResource(R.drawable.ic_func_main_app_playlist_green)

                    fakeStatusBar.setBackgroundColor(Color.WHITE)
                }
            } else if (Math.abs(verticalOffset) >= dip(64)) {
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    state = CollapsingToolbarLayoutState.COLLAPSED//修改状态标记为折叠

                    //状态栏字体改成深色
                    if (Build.VERSION.SDK_INT >= 23) {
                        activity?.window?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                    //修改标题栏文字颜色为深色
                    toolbarName.textColor = getColorCompat(R.color.normal_text_primary)
                    //标题栏背景色改为白色
                    toolbar.setBackgroundColor(getColorCompat(android.R.color.white))
                    //修改功能区按钮背景色为深色
                    funcRecord.setImageResource(R.drawable.ic_func_main_app_record_green)
                    funcReadLeader.setImageResource(R.drawable.ic_func_main_app_read_leader_green)
                    funcPlaylist.setImageResource(R.drawable.ic_func_main_app_playlist_green)

                    fakeStatusBar.setBackgroundColor(Color.WHITE)
                }
            } else {
                if (state != CollapsingToolbarLayoutState.INTERMEDIATE) {
                    // The colours are switched back to light only when leaving COLLAPSED; coming
                    // from EXPANDED they are left as they are.
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        //修改标题栏文字颜色为浅色
                        toolbarName.textColor = getColorCompat(R.color.white)

                        toolbar.setBackgroundColor(getColorCompat(android.R.color.transparent))
                        //修改功能区按钮背景色为浅色
                        funcRecord.setImageResource(R.drawable.ic_func_main_app_record_white)
                        funcReadLeader.setImageResource(R.drawable.ic_func_main_app_read_leader_white)
                        funcPlaylist.setImageResource(R.drawable.ic_func_main_app_playlist_white)

                        fakeStatusBar.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // These flags drop LIGHT_STATUS_BAR, so status bar icons turn light again, and
                    // they are set on any band change into the middle range.
                    activity?.window?.decorView?.systemUiVisibility =
                            View.STATUS_BAR_VISIBLE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    state = CollapsingToolbarLayoutState.INTERMEDIATE//修改状态标记为中间
                }
            }
        })
    }

    /**
     * The footer is a FlowLayout holding one white, full-width View 100dp tall, added after the
     * last feed item.
     */
    private fun getEmptyStub() = FlowLayout(context).apply {
        val view = View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
        addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip(100)
        ))
    }

    override fun onReSelected() {
        // Returning -1 (SNAP_TO_START) makes the scroller align item 0's top with the list's top
        // instead of stopping as soon as it is visible.
        val linearSmoothScroller: LinearSmoothScroller = object: LinearSmoothScroller(getContext()) {
            override fun getVerticalSnapPreference(): Int {
                return -1
            }
        }
        linearSmoothScroller.targetPosition = 0
        main_content.recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)

        // Besides scrolling up, re-selecting the tab starts a refresh, which reloads page 0
        // through the listener set in initRecyclerView.
        main_content.refreshLayout.autoRefresh(100)
    }


    private fun loadData(page: Int) {
        getDataOrigin(page)
    }

    /**
     * The request is bound to DESTROY_VIEW, so a response arriving after the view is gone does not
     * touch the synthetic views. An invalid result resets the counters and the user board, and
     * sets the default read-leader target. It leaves discoverReadPlan as it was. A network error
     * only prints the stack trace, so the header keeps its earlier values.
     */
    private fun loadAppBarData() {
        NetMainFragmentHandler.getInstance()
                .newIndexValue
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        val newIndexValue = it.obj

                        loginDays.text = newIndexValue.loginDay.toString()
                        mainAttendDays.changeAttendDays(newIndexValue.records)
                        readCount.text = String.format(
                                "为孩子读故事：%d篇",
                                newIndexValue.work_count
                        )

                        // The server's verifyStatus decides which screen the read-leader button
                        // opens; see setReadLeaderRouter.
                        setReadLeaderRouter(newIndexValue.verifyStatus)

                        mainUserBoard.updateUserList(newIndexValue.top_users)

                        if (newIndexValue.planInfo != null) {
                            discoverReadPlan.reloadData(newIndexValue.planInfo)
                            discoverReadPlan.changeVisibility(true)
                        } else {
                            discoverReadPlan.changeVisibility(false)
                        }
                    } else {
                        loginDays.text = "0"
                        mainAttendDays.changeAttendDays(listOf())
                        readCount.text = String.format(
                                "为孩子读故事：%d篇",
                                0
                        )
                        mainUserBoard.updateUserList(null)

                        setReadLeaderRouter(-1)
                    }

                }, onError = { it.printStackTrace() })
    }

    /**
     * Registers a new click handler on funcReadLeader each time the header loads. Statuses map as
     * follows: -1 and any unlisted value open ProjectSparkActivity, 0 or 2 open
     * ProjectSparkApplyProgressActivity, and 1 opens IAmSparkActivity. For example, verifyStatus 2
     * leads to the apply-progress screen.
     */
    private fun setReadLeaderRouter(applyStatus: Int) {
        when (applyStatus) {
            -1 -> {
                rxClickWrapper(funcReadLeader, 600) {
                    Router.newIntent(activity).to(ProjectSparkActivity::class.java).launch()
                }
            }
            0, 2 -> {
                rxClickWrapper(funcReadLeader, 600) {
                    Router.newIntent(activity).to(ProjectSparkApplyProgressActivity::class.java).launch()
                }
            }
            1 -> {
                rxClickWrapper(funcReadLeader, 600) {
                    Router.newIntent(activity).to(IAmSparkActivity::class.java).launch()
                }
            }
            else -> {
                rxClickWrapper(funcReadLeader, 600) {
                    Router.newIntent(activity).to(ProjectSparkActivity::class.java).launch()
                }
            }
        }

    }

    /**
     * On a valid result, page 0 replaces the adapter data or, when the list is empty, shows the
     * empty view without clearing old items. Later pages append, even when they are empty. setPage
     * runs in both cases so load-more knows the total page count. An invalid result shows the
     * error view only for page 0; later pages fail with no visible change.
     */
    private fun getDataOrigin(page: Int) {
        val newFeedsListFlowable = NetMainFragmentHandler.getInstance()
                .getNewFeedListByPage(page, LIMIT)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))

        newFeedsListFlowable.standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                if (page == 0) {
                    if (it.obj.isNotEmpty()) {
                        messageAdapter.setData(it.obj)
                    } else {
                        main_content.showEmpty()
                    }
                } else {
                    messageAdapter.addData(it.obj)
                }

                main_content.recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count, LIMIT))
            } else {
                if (page == 0) {
                    main_content.showError()
                }
            }
        }, onError = {
            it.printStackTrace()
        })
    }

    /**
     * MAIN thread delivery is needed because loadData's callbacks update views; this event reloads
     * the feed from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlaylistReviewMainSizeChangeEvent(event: PlaylistReviewMainSizeChangeEvent) {
        loadData(0)
    }

    //审核状态修改 修改数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReviewChangeEvent(event: ReviewChangeEvent) {
        loadData(0)
    }

    /**
     * Same as the other review events: any change in work review size refreshes the feed from the
     * first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWorkReviewMainSizeChangeEvent(event: WorkReviewMainSizeChangeEvent) {
        loadData(0)
    }

    //共读计划刷新后 重新加载顶部数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshReadPlanEvent(event: RefreshReadPlanEvent) {
        loadAppBarData()
    }

    //签到后重新刷新顶部数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCheckInUpdateEvent(event: CheckInUpdateEvent) {
        loadAppBarData()
    }
}
