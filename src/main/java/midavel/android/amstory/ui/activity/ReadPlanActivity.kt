/*
 * Shows one reading plan by fetching its detail and then driving the screen from four LiveData
 * holders that feed each other. Each successful detail load publishes the plan, fills the header,
 * calendar, invite, check-in count and review views, and sets the selected day. Each change of the
 * selected day fetches that day's stories. Two observers turn those stories into progress counters
 * and into rows that are locked, open, or offered a late check-in, depending on whether the day is
 * in the future, today or past. A late check-in reloads the detail but keeps the selected day,
 * while review likes and the shareable invitation image run their own request chains bound to the
 * activity's destroy event.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.kit.Kits
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.NetReadPlanReviewHandler
import midavel.android.amstory.net.bean.MainReadPlanReview
import midavel.android.amstory.net.bean.ReadPlanReview
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.ReadPlanDetailBean
import midavel.android.amstory.net.readplan.bean.StoriesBean
import midavel.android.amstory.ui.adapter.ReadPlanReviewAdapter
import midavel.android.amstory.ui.fragment.routeToStoryDetail
import midavel.android.amstory.ui.holder.ReadPlanReviewHolder
import midavel.android.amstory.ui.widget.InviteAfterCheckInPopup
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.ShareUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.RatioImageView

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.bumptech.glide.Glide
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.math.min

import zlc.season.yaksa.linear

class ReadPlanActivity : BaseActivity() {

    /**
     * Plan id from the launching intent; it stays 0 when the extra is absent and is sent with
     * every plan and check-in request and with the review-screen link.
     */
    internal var planId = 0
    /**
     * Day count from the latest detail response; it is assigned before currentDay so the day
     * counter text uses the new total.
     */
    private var totalDays: Int = 0
    /**
     * Latest plan detail. Its observer in initView rebuilds the page, and loadDayStoryData and
     * shareInvitation return early while it is still null.
     */
    private val planDetailLiveData = MutableLiveData<ReadPlanDetailBean>()
    /**
     * Stories of the selected day with its future and today flags; observed both by initObserver
     * for the counters and by initCurrentDayStoryList for the rows.
     */
    internal val currentDayStoryList = MutableLiveData<ReadPlanDayInfo>()
    /**
     * Selected day, 1-based. It starts at 1 so the first loadData has a day to request, and every
     * set, even to the same value, makes its observer fetch that day's stories.
     */
    internal val currentDay = MutableLiveData(1)
    /**
     * One entry per plan day, rebuilt by initCalendarData and rendered as a horizontal strip by
     * initCalendar.
     */
    internal val calendarList = MutableLiveData<List<CalendarData>>()


    /**
     * Review adapter, created on first use by initReview or updateCompat; its item callback sends
     * tag 4 with the row's model and position to clickLike.
     */
    private val adapter: ReadPlanReviewAdapter by lazy {
        ReadPlanReviewAdapter(context).apply {
            setRecItemClick(object : RecyclerItemCallback<MainReadPlanReview, ReadPlanReviewHolder>() {
                override fun onItemClick(position: Int, model: MainReadPlanReview?, tag: Int, holder: ReadPlanReviewHolder?) {
                    when (tag) {
                        // 点赞
                        4 -> {
                            clickLike(model, position)
                        }
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_read_plan
    }

    /**
     * Order matters: planId is read before any request, and all observers, including the detail
     * observer that initView registers, exist before loadData so its first result is seen.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initIntentData()
        initObserver()
        initClick()
        initView()
        loadData()
    }

    private fun initIntentData() {
        // A missing extra yields 0, which is then used as the plan id.
        planId = intent.getIntExtra("ReadPlanBean_id", 0)
    }

    /**
     * The detail observer runs once per successful loadData, while the calendar and day-list
     * renderers are set up once here and react to their own LiveData.
     */
    private fun initView() {
        planDetailLiveData.observe(this, Observer { detailBean ->
            if (detailBean == null) {
                return@Observer
            }
            initCurrentDayView(detailBean)
            // Reads planDetailLiveData itself, which already holds detailBean because the observer
            // fires after the value is set.
            initCalendarData()
            initInviteFunction(detailBean)
            initAfterCheckIn(detailBean)
            initReview(detailBean.reviews)
        })
        initCalendar()
        initCurrentDayStoryList()
    }

    /**
     * The click handler captures this emission's detailBean, so the passed-day count comes from
     * the submitTime of the load that set it up.
     */
    private fun initInviteFunction(detailBean: ReadPlanDetailBean) {
        findViewById<TextView>(R.id.funcInviteFriend).let { view ->
            rxClickWrapper(view) {
                InviteAfterCheckInPopup(context)
                        .setUsername(SpUtils.getInstance().user.nickname)
                        .setPassedDays(passedDays(detailBean.submitTime))
                        .apply {
                            // The share type chosen in the popup is forwarded to shareInvitation,
                            // which builds and shares the image.
                            typeChooseKotlinClosure = {
                                shareInvitation(it)
                            }
                            show()
                        }
            }
        }
    }

    private fun initAfterCheckIn(detailBean: ReadPlanDetailBean) {
        findViewById<TextView>(R.id.afterCheckInCount).let { view ->
            view.text = detailBean.cardNum.toString()
        }
    }

    /**
     * Called from loadDayStoryData with that day's response, so the text block follows the
     * selected day and is hidden when its content is null or empty.
     */
    private fun initStoryFunction(detailBean: ReadPlanDetailBean) {
        if (detailBean.content.isNullOrEmpty()) {
            findViewById<Group>(R.id.groupStoryFunction).apply {
                changeVisibility(isVisible = false)
            }
            return
        } else {
            findViewById<Group>(R.id.groupStoryFunction).apply {
                changeVisibility(isVisible = true)
            }
            findViewById<TextView>(R.id.storyFunction).let { view ->
                view.text = detailBean.content
            }
        }
    }

    /**
     * 初始化该日历卡片
     */
    private fun initCalendarData() {
        // Both guards return without touching calendarList, so a detail with null noDayNums leaves
        // the calendar as it was.
        val detailBean = planDetailLiveData.value ?: return
        val noDayNums = detailBean.noDayNums ?: return
        // Index it is the 0-based offset from startDay, and the day number is it + 1. The fourth
        // argument is true unless that number, as a Short, is in noDayNums. Example: planDay 3
        // with noDayNums [2] gives true for days 1 and 3 and false for day 2, and only the first
        // entry gets true as the last argument.
        calendarList.value = (0 until detailBean.planDay).map {
            CalendarData(it + 1,
                    getDateWithOffsetDay(detailBean.startDay, it),
                    isInTheFuture(detailBean.startDay, it),
                    !noDayNums.contains((it + 1).toShort()),
                    it == 0)
        }
    }

    private fun initObserver() {
        // Each set of currentDay, including a reload to the same day, fetches that day's stories
        // and rewrites the counter text from totalDays.
        currentDay.observe(this, Observer {
            it ?: return@Observer
            // 获取当天的故事数据
            loadDayStoryData(it)
            findViewById<TextView>(R.id.stubCurrentDayOfTotalDay).let { view ->
                view.text = totalDays.toString() + "天中的第" + it + "天"
            }
        })
        currentDayStoryList.observe(this, Observer {
            it ?: return@Observer
            // A null story list leaves the counters unchanged.
            it.storyList?.let { list ->
                var finishedCount = 0
                // Status 2 is counted as read, the same status that shows the finished icon in the
                // rows.
                list.forEach { bean ->
                    if (bean.status == 2) {
                        finishedCount++
                    }
                }
                findViewById<TextView>(R.id.readPlanReadCount).let { view ->
                    view.text = "已读$finishedCount" + "篇"
                }

                findViewById<TextView>(R.id.readPlanTodayTotalCount).let { view ->
                    view.text = "/今日共" + list.size + "篇"
                }

                // Progress is an integer percentage: 2 read out of 3 gives 66. An empty list gives
                // 0 instead of dividing by zero.
                findViewById<SeekBar>(R.id.readPlanCurrentProgress).let { view ->
                    view.progress = if (list.size > 0) finishedCount * 100 / list.size else 0
                }
            }
        })
    }

    /**
     * Runs on every detail load. A null list hides the more-comments entry; otherwise the entry
     * links to the full review screen and the list is bound to the shared adapter.
     */
    private fun initReview(reviews: List<MainReadPlanReview?>?) {
        if (reviews == null) {
            // 隐藏更多评论
            findViewById<TextView>(R.id.funcMoreComment).apply {
                changeVisibility(isVisible = false)
            }
            return
        } else {
            findViewById<TextView>(R.id.funcMoreComment).apply {
                changeVisibility(isVisible = true)
                setOnClickListener {
                    // The review screen receives the plan id under the key play_list_id.
                    Router.newIntent(this@ReadPlanActivity.context)
                            .to(ReadPlanReviewActivity::class.java)
                            .putInt("play_list_id", planId)
                            .launch()
                }
            }


            findViewById<RecyclerView>(R.id.readPlanCommentList).apply {
                layoutManager = LinearLayoutManager(this@ReadPlanActivity.context)
                adapter = this@ReadPlanActivity.adapter
                // Replaces the adapter's data with this load's reviews.
                this@ReadPlanActivity.adapter.setData(reviews)
            }
        }
    }

    private fun initCurrentDayView(detailBean: ReadPlanDetailBean) {
        findViewById<TextView>(R.id.activityTitle).let { view ->
            view.text = detailBean.planName
        }
        findViewById<RatioImageView>(R.id.readPlanCover).let { view ->
            view.loadUrl(detailBean.listPic)
        }
    }

    /**
     * 加载计划详情（不包含每天的故事列表）
     */
    private fun loadData(reload: Boolean = false) {
        // Requests the detail for the selected day; with no day set, the call does nothing.
        val day = currentDay.value ?: return
        val flowable = ReadPlanNewHandler.instance.planDetail(planId, day)
                .compose<HttpBean<ReadPlanDetailBean>>(bindUntilEvent(ActivityEvent.DESTROY))
        standardNetRequestThreadTransfer(flowable, {
            if (it.checkResultValid()) {
                // The plan is published first, then totalDays, then currentDay, because the
                // currentDay observer and loadDayStoryData depend on the first two.
                planDetailLiveData.value = it.obj
                totalDays = it.obj.planDay
                // A reload keeps the selected day, while a first load resets to day 1, or to 0
                // when the plan has no days, since min(1, 0) is 0.
                if (reload) {
                    currentDay.value = day
                } else {
                    currentDay.value = min(1, totalDays)
                }
            } else {
                // An invalid result only shows the server message or the fallback text; the screen
                // keeps its previous state.
                customToast(it.getErrorMessage("获取计划详情失败"))
            }
        }, {
            customToast("获取计划详情异常")
            it.printStackTrace()
        })
    }

    /**
     * Calls the same detail endpoint for the given day but keeps only its stories and content.
     * Failures are only logged, and invalid results are ignored.
     */
    private fun loadDayStoryData(day: Int) {
        val flowable = ReadPlanNewHandler.instance.planDetail(planId, day)
                .compose<HttpBean<ReadPlanDetailBean>>(bindUntilEvent(ActivityEvent.DESTROY))

        standardNetRequestThreadTransfer(flowable, {
            if (it.checkResultValid()) {
                // Without a loaded plan, the day cannot be classified, so the result is dropped.
                val detailBean = planDetailLiveData.value ?: return@standardNetRequestThreadTransfer
                // Day numbers are 1-based while offsets from startDay are 0-based, hence day - 1:
                // day 1 maps to the start date itself.
                currentDayStoryList.value =
                        ReadPlanDayInfo(
                                isInTheFuture(detailBean.startDay, day - 1),
                                isToday(detailBean.startDay, day - 1),
                                it.obj.stories)
                initStoryFunction((it.obj))
            }
        }, {
            it.printStackTrace()
        })
    }


    /**
     * 点赞 / 取消点赞
     */
    internal fun clickLike(model: MainReadPlanReview?, position: Int) {
        // Captured once; the same object is adjusted and written back after a successful call.
        val reviewEntity: ReadPlanReview? = model?.planReview
        // Only a non-null model whose like status is false takes the like branch; a null model
        // falls through to the unlike branch.
        if (model?.isLikeStatus() == false) {
            // A review without an id sends 0.
            val flowable = NetReadPlanReviewHandler.instance.likeReadPlanReview(model.planReview?.id
                    ?: 0)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))

            standardNetRequestThreadTransfer(flowable, { result ->
                if (NetResponseKit.checkResultValid(result)) {
                    // The local count changes by one only after the server accepts, then the
                    // adapter gets the LIKE_STATUS payload type for this position.
                    reviewEntity?.likeCount = reviewEntity?.likeCount!! + 1
                    model.likeStatus = true
                    model.planReview = reviewEntity
                    updateCompat(model, position, ReadPlanReviewAdapter.PayloadType.LIKE_STATUS)
                }
            }, {
                it.printStackTrace()
                ToastUtils.showToast("点赞异常")
            })

        } else {
            val flowable = NetReadPlanReviewHandler.instance.unLikeReadPlanReview(model?.planReview?.id
                    ?: 0)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))

            standardNetRequestThreadTransfer(flowable, { result ->
                if (NetResponseKit.checkResultValid(result)) {
                    // Mirror of the like branch: after a valid response the count goes down by one
                    // and the flag is cleared.
                    reviewEntity?.likeCount = reviewEntity?.likeCount!! - 1
                    model?.likeStatus = false
                    model?.planReview = reviewEntity
                    updateCompat(model, position, ReadPlanReviewAdapter.PayloadType.LIKE_STATUS)
                }
            }, {
                it.printStackTrace()
                ToastUtils.showToast("取消点赞异常")
            })
        }
    }

    /**
     * The single place where the activity asks the adapter to update one row.
     */
    private fun updateCompat(model: MainReadPlanReview?, position: Int, payloadType: ReadPlanReviewAdapter.PayloadType) {
        adapter.updateElement(model, position, payloadType)
    }

    /**
     * Returns the month and day of startDate plus offset days, or an empty string when the date is
     * null or not in yyyy-MM-dd form.
     */
    private fun getDateWithOffsetDay(originDate: String?, offset: Int): String {
        val calendar = Calendar.getInstance()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            calendar.time = sdf.parse(originDate)
        } catch (e: Exception) {
            return ""
        }

        // Calendar is lenient by default, so a day-of-year past the year's end rolls over. For
        // example, day 364 plus 3 in a 365-day year becomes day 2 of the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + offset)

        val sdf = SimpleDateFormat("MM-dd")
        return sdf.format(calendar.time)
    }


    /**
     * True only when the target day's midnight is still after the current moment, that is, the day
     * is strictly after today; unparsable dates count as not in the future.
     */
    private fun isInTheFuture(originDate: String?, offset: Int): Boolean {
        val todayCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            targetCalendar.time = sdf.parse(originDate)
        } catch (e: Exception) {
            return false
        }
        targetCalendar.set(Calendar.DAY_OF_YEAR, targetCalendar.get(Calendar.DAY_OF_YEAR) + offset)
        // Zeroing the time fields compares against the start of the target day, so today itself is
        // never reported as future.
        targetCalendar.set(Calendar.HOUR_OF_DAY, 0)
        targetCalendar.set(Calendar.MINUTE, 0)
        targetCalendar.set(Calendar.SECOND, 0)
        targetCalendar.set(Calendar.MILLISECOND, 0)
        return todayCalendar.before(targetCalendar)
    }

    /**
     * Uses the same parsing and offset as isInTheFuture, and returns false on an unparsable date.
     */
    private fun isToday(originDate: String?, offset: Int): Boolean {
        val todayCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            targetCalendar.time = sdf.parse(originDate)
        } catch (e: Exception) {
            return false
        }
        targetCalendar.set(Calendar.DAY_OF_YEAR, targetCalendar.get(Calendar.DAY_OF_YEAR) + offset)
        return targetCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Back closes the screen; the more button opens the plan menu and logs an analytics event.
     */
    private fun initClick() {
        findViewById<ImageView>(R.id.funcBack).let { view ->
            rxClickWrapper(view) {
                finish()
            }
        }

        findViewById<ImageView>(R.id.funcMore).let { view ->
            rxClickWrapper(view) {
                showDropDown(findViewById<ImageView>(R.id.funcMore))
                MobclickAgent.onEvent(context, "${TAG}_clickFuncMore")
            }
        }

        // 丧失拖拽功能
        findViewById<SeekBar>(R.id.readPlanCurrentProgress)
                .run {
                    // Returning true consumes every touch, so the bar only shows the progress set
                    // by the currentDayStoryList observer.
                    setOnTouchListener { v, event ->
                        true
                    }
                }
    }

    /**
     * Rows are re-rendered on each currentDayStoryList value, and the branch for every row is
     * chosen by the day flags, with today checked before future.
     */
    private fun initCurrentDayStoryList() {
        findViewById<RecyclerView>(R.id.readPlanCurrentStoryList).let { view ->
            view.linear {
                currentDayStoryList.observe(this@ReadPlanActivity, Observer { data ->
                    data ?: return@Observer
                    // A null story list renders as an empty list.
                    val list: List<StoriesBean> = data.storyList ?: emptyList()
                    renderItemsByDsl(list, firstComposite = true) { currentDayStory ->
                        xml(R.layout.item_read_plan_story)
                        render { holder ->
                            holder.findViewById<ImageView>(R.id.readPlanStoryCover).let { coverView ->
                                coverView.loadUrl(currentDayStory.coverUrl)
                            }
                            holder.findViewById<TextView>(R.id.readPlanStoryTitle).let { titleView ->
                                titleView.text = currentDayStory.title
                            }

                            when {
                                // Today: rows are never locked, late check-in is hidden, and the
                                // finished icon follows status 2.
                                data.isToday -> {
                                    holder.findViewById<ImageView>(R.id.readPlanStoryLockMark).let { lockView ->
                                        lockView.changeVisibility(isVisible = false)
                                    }
                                    // 是否显示补打卡
                                    holder.findViewById<TextView>(R.id.readPlanStoryAfterCheckIn).let { afterCheckView ->
                                        afterCheckView.changeVisibility(isVisible = false)
                                    }
                                    // 是否已读
                                    holder.findViewById<ImageView>(R.id.readPlanStoryFinishMark).let { imageView ->
                                        imageView.setImageResource(if (currentDayStory.status != 2) R.drawable.ic_read_plan_story_normal else R.drawable.ic_read_plan_story_finish)
                                    }


                                    // Opens the story and logs the plan, story and current day as
                                    // analytics parameters.
                                    holder.setOnClickListener {
                                        routeToStoryDetail(this@ReadPlanActivity.context, currentDayStory.id)
                                        MobclickAgent.onEvent(this@ReadPlanActivity.context, "${TAG}_routeToStory", mapOf(
                                                "planId" to planId.toString(),
                                                "storyId" to currentDayStory.id.toString(),
                                                "currentDay" to currentDay.value.toString()
                                        ))
                                    }
                                }
                                // Future day: every row is locked, and a tap only shows a toast.
                                data.isFuture -> {
                                    // 是否已读
                                    holder.findViewById<ImageView>(R.id.readPlanStoryFinishMark).let { imageView ->
                                        imageView.changeVisibility(isVisible = false)
                                    }
                                    // 是否显示补打卡
                                    holder.findViewById<TextView>(R.id.readPlanStoryAfterCheckIn).let { afterCheckView ->
                                        afterCheckView.changeVisibility(isVisible = false)
                                    }
                                    // 显示锁定
                                    holder.findViewById<ImageView>(R.id.readPlanStoryLockMark).let { lockView ->
                                        lockView.changeVisibility(isVisible = true)
                                    }
                                    holder.setOnClickListener {
                                        customToast("当前的故事还没有解锁哟~")
                                    }
                                }
                                else -> {
                                    // 隐藏 锁定
                                    holder.findViewById<ImageView>(R.id.readPlanStoryLockMark).let { lockView ->
                                        lockView.changeVisibility(isVisible = false)
                                    }
                                    // 是否已读
                                    if (currentDayStory.status != 2) {
                                        // 是否显示已读mark
                                        holder.findViewById<ImageView>(R.id.readPlanStoryFinishMark).let {
                                            // Past day, unread story: the finished mark is hidden
                                            // and a late check-in is offered instead.
                                            it.changeVisibility(isVisible = false)
                                        }
                                        // 显示补打卡
                                        holder.findViewById<TextView>(R.id.readPlanStoryAfterCheckIn).let {
                                            it.changeVisibility(isVisible = true)
                                            it.setOnClickListener {
                                                // currentDay.value is read at click time; it is the
                                                // day these rows were rendered for, since any day
                                                // change re-renders them.
                                                afterCheckInFlow(currentDayStory.id, currentDay.value)
                                            }
                                        }
                                    } else {
                                        // 是否已读
                                        holder.findViewById<ImageView>(R.id.readPlanStoryFinishMark).let {
                                            // Past day, read story: the finished icon is set
                                            // explicitly and shown.
                                            it.setImageResource(R.drawable.ic_read_plan_story_finish)
                                            it.changeVisibility(isVisible = true)
                                        }
                                        // 是否显示补打卡
                                        holder.findViewById<TextView>(R.id.readPlanStoryAfterCheckIn).let { afterCheckView ->
                                            afterCheckView.changeVisibility(isVisible = false)
                                        }

                                    }

                                    // Past-day stories stay openable whatever their status.
                                    holder.setOnClickListener {
                                        routeToStoryDetail(this@ReadPlanActivity.context, currentDayStory.id)
                                        MobclickAgent.onEvent(this@ReadPlanActivity.context, "${TAG}_routeToStory", mapOf(
                                                "planId" to planId.toString(),
                                                "storyId" to currentDayStory.id.toString(),
                                                "currentDay" to currentDay.value.toString()
                                        ))
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * 补打卡流程
     * 计划ID\
     * 故事id\
     * 补的天数
     */
    internal fun afterCheckInFlow(storyId: Int, currentDay: Int?) {
        // The parameter shadows the currentDay LiveData; a null day means there is nothing to
        // submit.
        currentDay ?: return
        val flowable = ReadPlanNewHandler.instance.cardRead(planId, storyId, currentDay)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))

        standardNetRequestThreadTransfer(flowable, {
            if (it.checkResultValid()) {
                customToast("补打卡成功")
                // reload = true keeps the selected day while the plan, calendar, counters and rows
                // refresh from the server.
                loadData(true)
            } else {
                customToast(it.getErrorMessage("补打卡失败"))
            }
        }, {
            it.printStackTrace()
            customToast("补打卡异常")
        })
    }

    /**
     * 分享邀请
     * 计划ID
     * 完成天数
     * 分享类型
     */
    internal fun shareInvitation(type: InviteAfterCheckInPopup.Type) {
        // Needs the loaded plan for its submit time and invite code.
        val detailBean = planDetailLiveData.value ?: return
        val user = SpUtils.getInstance().user

        // 生成分享票根
        val contentView = inflate(this, R.layout.view_share_after_check_in_invitation, null, false)
        // just(0) only starts the chain, and its value is ignored. Blocking image loads run on io
        // threads, and each bitmap is placed on the main thread by alternating observeOn.
        val flowable = Flowable.just(0).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .map {
                    // submit().get() waits for the download, which is why this step runs off the
                    // main thread; a failed load ends the chain in the error callback.
                    return@map Glide.with(context)
                            .asBitmap()
                            .load(user.headImgUrl).submit().get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    contentView.findViewById<CircleImageView>(R.id.userAvatar)
                            .setImageBitmap(it)
                }
                .observeOn(Schedulers.io())
                .map {
                    // The invite code is loaded as an image URL and placed in the QR slot.
                    return@map Glide.with(context)
                            .asBitmap()
                            .load(detailBean.inviteCode).submit().get()
                }.observeOn(AndroidSchedulers.mainThread())
                .map {
                    contentView.findViewById<ImageView>(R.id.shareQr)
                            .setImageBitmap(it)
                }

        // Reached once, after both bitmaps are set, because the chain emits a single item.
        standardNetRequestThreadTransfer(flowable, {
            contentView.findViewById<TextView>(R.id.myUsername).let { view ->
                view.text = user.nickname
            }
            contentView.findViewById<TextView>(R.id.inviteInfo).let { view ->
                view.text = "已经在「" + " 读个小故事 " + "」读故事" + "${passedDays(detailBean.submitTime)}天\n忍不住把它推荐给你\n快来和我一起给孩子读故事吧！"
            }

            // The view is never attached, so it is measured here at exactly 1080 px wide and at
            // most 1920 px tall and laid out at its measured size.
            val width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
            val height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
            contentView.measure(width, height)
            contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)

            // Without the layout call above, width and height would be zero and createBitmap would
            // throw.
            val shareBitmap = Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareBitmap)
            contentView.draw(shareCanvas)


            // The popup type picks the share call; two of the types use the same method with a
            // different boolean argument.
            when (type) {
                InviteAfterCheckInPopup.Type.TYPE_WECHAT -> {
                    ShareUtil.sharePictureWeChat(shareBitmap, true)
                }
                InviteAfterCheckInPopup.Type.TYPE_WEIBO -> {
                    ShareUtil.sharePictureWeibo(context, shareBitmap)
                }
                InviteAfterCheckInPopup.Type.TYPE_MOMENT -> {
                    ShareUtil.sharePictureWeChat(shareBitmap, false)
                }
            }

        }, {
            // Errors are only logged; the user gets no message.
            it.printStackTrace()
        })
    }

    /**
     * 当前计划已经通过的天数
     */
    internal fun passedDays(fromDate: String?): Int {
        // Holds the current time in milliseconds, the first argument to getOffsetDay.
        val interval = System.currentTimeMillis()
        val origin = Calendar.getInstance()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            origin.time = sdf.parse(fromDate)
        } catch (e: Exception) {
            // A null or unparsable date counts as 0 passed days.
            return 0
        }
        // The day offset between now and the parsed start comes from Kits.Date.getOffsetDay.
        return Kits.Date.getOffsetDay(interval, origin.timeInMillis)
    }


    /**
     * Each calendarList value re-renders the strip. Every item receives the currentDay and
     * calendarList holders themselves rather than their current values.
     */
    private fun initCalendar() {
        findViewById<RecyclerView>(R.id.readPlanCurrentCalendar).let { view ->
            view.linear<CalendarData> {
                orientation(RecyclerView.HORIZONTAL)
                calendarList.observe(this@ReadPlanActivity, Observer { list ->
                    list ?: return@Observer
                    renderItems(list, firstComposite = true) {
                        ReadPlanCalendarItem(this@ReadPlanActivity.context, it, currentDay, calendarList)
                    }
                })
            }
        }
    }

    /**
     * Only funcPlanDetail acts: it opens the information screen without the total price and with
     * the loaded plan's id, which is null before the first detail load. Every item click is
     * reported as handled.
     */
    private fun showDropDown(view: View) {
        val popupMenu = PopupMenu(context, view)
        popupMenu.menuInflater.inflate(R.menu.menu_read_plan, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.funcPlanDetail -> {
                    Router.newIntent(context)
                            .to(ReadPlanInformationActivity::class.java)
                            .data(bundleOf(
                                    "show_total_price" to false,
                                    "ReadPlanBean_id" to planDetailLiveData.value?.id
                            ))
                            .launch()
                }
            }
            return@setOnMenuItemClickListener true
        }
        popupMenu.show()
    }
}
