/*
 * Shows a user's read plan as rows of stories under a header with a report button. initData
 * attaches the adapter to the readPlanDetail list first. loadData then fetches the plan and its
 * story group off the main thread and passes the list to reloadView on the main thread. reloadView
 * fills rows, counts finished stories to choose the header button's behaviour, and adds a scroll
 * listener that toggles the host activity's title. The host must be a ReadPlanDetailActivity.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.TypefaceUtilsKt
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.net.readPlan.NetReadPlanHandler
import midavel.android.amstory.net.readPlan.bean.StoryNewVo
import midavel.android.amstory.ui.activity.ReadPlanDetailActivity
import midavel.android.amstory.ui.activity.ReadReportActivity
import midavel.android.amstory.utils.SpUtils
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_read_plan_detail.*
import kotlinx.android.synthetic.main.header_read_plan.view.*
import java.util.Locale
import kotlin.math.abs
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReadPlanDetailFragment : BaseFragment() {

    companion object {
        /**
         * Scroll offset, in pixels, at which the host title becomes visible.
         */
        val _30DIP = dip(30)
    }

    override fun getLayoutId(): Int = R.layout.fragment_read_plan_detail

    private val adapter by lazy { ReadPlanDetailAdapter(context) }

    /**
     * The adapter is attached before loading, so rows added later in reloadView appear in the list
     * already on screen.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()
        loadData()
    }

    private fun loadData() {
        NetReadPlanHandler.getInstance()
                .readPlanByUser
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // A null plan becomes an empty list, which reloadView ignores, so no rows,
                    // header or footer are added.
                    if (it == null) {
                        Observable.just(emptyList<StoryNewVo>())
                    } else {
                        NetReadPlanHandler.getInstance()
                                .getStoryGroupByPlanId(it.id)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    reloadView(it)
                }, {
                    // Errors take the same empty path and leave the list blank.
                    it.printStackTrace()
                    reloadView(emptyList())
                })
    }

    private fun reloadView(storyNewVos: List<StoryNewVo?>) {
        if (storyNewVos.isEmpty()) {
            return
        }

        // Stories are shown in rows of three
        for (i in 0 until 7) {
            // Rows read indices 0 to 20, so the list needs at least 21 entries. For example, i = 2
            // gives j = 6 and the triple of entries 6, 7 and 8. Null entries pass into the triple
            // unchanged.
            val j = i * 3
            with(storyNewVos) {
                adapter.addElement(Triple(get(0 + j), get(1 + j), get(2 + j)))
            }
        }
        // Null entries are skipped. Three finished stories give a finishCount of 3, so moreThan3
        // is true and the report button is enabled.
        val finishCount = storyNewVos.count { it != null && it.finish }
        val moreThan3 = finishCount >= 3
        initHeaderAndFooter(moreThan3)
        readPlanDetail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The title shows once the first visible child has moved 30dip or more, or once an
                // item past adapter position 0 is first on screen. A missing child counts as top
                // 0.
                val child = recyclerView.getChildAt(0)
                val position = recyclerView.getChildAdapterPosition(child)
                val top = child?.top ?: 0
                ((activity as ReadPlanDetailActivity).changeTitleVisibility(abs(top) >= _30DIP || position > 0))
            }
        })
    }

    private fun initRecycler() {
        readPlanDetail.verticalLayoutManager(context)
        readPlanDetail.setAdapter(adapter)
    }


    private fun initHeaderAndFooter(moreThan3: Boolean) {
        // The header is inflated without a parent and is attached later through addHeaderView.
        val header = LayoutInflater.from(context).inflate(R.layout.header_read_plan, null, false)

        with(TypefaceUtilsKt()) {
            arrayOf(
                    header.stubReadPlanHeaderText,
                    header.funcReadPlan
            ).setTypeface()
        }

        rxClickWrapper(header.funcReadPlan) {
            // With at least three finished stories, the click opens the read report for the stored
            // user id and finishes the host activity. Otherwise it only shows a toast.
            if (moreThan3) {
                val report = String.format(
                        Locale.CHINA,
                        "http://www.readapp.example/mp/mobile-front/readReport/%d?isOpenInApp=%s",
                        SpUtils.getInstance().userId,
                        "true"
                )
                Router.newIntent(activity)
                        .to(ReadReportActivity::class.java)
                        .data(bundleOf("title" to "阅读报告", Discover.TAG to report))
                        .launch()
                activity?.finish()
            } else {
                "要阅读三个故事后才有阅读报告哦~".customToast()
            }
        }

        if (moreThan3) {
            header.funcReadPlan.setTextColor(context!!.getColorCompat(R.color.read_plan_detail_color))
            header.funcReadPlan.setBackgroundResource(R.drawable.bg_stroke_read_plan_func)
        } else {
            // This matches ReadPlanEmptyFragment's disabled look: white text at about half alpha
            // with the disabled border.
            header.funcReadPlan.setTextColor(Color.parseColor("#7fffffff"))
            header.funcReadPlan.setBackgroundResource(R.drawable.bg_stroke_read_plan_func_disable)
        }

        readPlanDetail.addHeaderView(header)
        // A blank view adds at least 110dip of space after the last row.
        readPlanDetail.addFooterView(View(context).apply {
            minimumHeight = dip(110)
        })
    }
}
