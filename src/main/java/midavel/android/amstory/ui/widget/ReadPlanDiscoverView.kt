/*
 * Shows a read-plan card and sends taps on it to the matching plan page. The host passes a
 * PlanInfo to reloadData, which stores it in a LiveData. That LiveData's observer redraws the card
 * and copies the plan's like status into a second LiveData, whose observer swaps the like icon.
 * The click handlers read the stored plan to choose which activity to open, or to send a like
 * request; a valid response flips the stored status, and the icon follows it. The context must be
 * a BaseActivity, because it is cast both for observing and for launching.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.bean.PlanInfo
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.ui.activity.ReadPlanActivity
import midavel.android.amstory.ui.activity.ReadPlanInformationActivity
import midavel.android.amstory.ui.activity.ReadPlanQuestionActivity
import midavel.android.amstory.ui.activity.ReadPlanReviewActivity
import midavel.android.amstory.ui.fragment.MainFragmentV4
import midavel.android.amstory.view.RatioImageView
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView

class ReadPlanDiscoverView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The current plan, or null when none is loaded; each new value redraws the card and resets
     * likeStatus.
     */
    private val readPlanDetail = MutableLiveData<PlanInfo?>()
    /**
     * 1 draws the checked like icon and any other value draws the normal one; clickLike toggles
     * between 1 and 2.
     */
    private val likeStatus = MutableLiveData<Int>()

    init {
        initView()
    }

    private fun initView() {
        // The layout is attached to this view before the observers and clicks are set up, since
        // both look up children with findViewById.
        LayoutInflater.from(context)
            .inflate(R.layout.view_discover_read_plan,
                this, true)

        initObserver()
        initClick()
    }

    private fun initClick() {
        //最新计划封面点击
        findViewById<CardView>(R.id.readPlanCoverContainer)
            .rxClickWrapper {
                routeToReadPlan()
            }
        //进入最新计划
        findViewById<TextView>(R.id.funcRouteToReadPlan)
            .rxClickWrapper {
                routeToReadPlan()
            }
        //点赞
        findViewById<ImageView>(R.id.funcLike)
            .rxClickWrapper {
                clickLike()
            }
        //查看最新计划
        findViewById<TextView>(R.id.funcGetNewReadPlan)
            .rxClickWrapper {
                routeToReadPlan()
            }
        //评价查看
        findViewById<ImageView>(R.id.funcComment)
            .rxClickWrapper {
                routerToComment()
            }
    }

    private fun routerToComment() {
        Router.newIntent(context as Activity)
            .to(ReadPlanReviewActivity::class.java)
            .putInt("play_list_id", readPlanDetail.value?.id ?: 0)
            .launch()
    }

    private fun clickLike() {
        // Taps made before a plan arrives are ignored.
        val planDetail = readPlanDetail.value ?: return
        // The status sent is the one before the toggle, and null counts as 1. For example, status
        // 1 is sent as 1 and becomes 2 on a valid result, which swaps the icon to normal. An
        // invalid result leaves the status unchanged and shows a toast.
        ReadPlanNewHandler.getInstance().collectPlan(planDetail.id, likeStatus.value ?: 1)
            .standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    this.likeStatus.value =
                        if ((likeStatus.value ?: 1) == 1) {
                            2
                        } else {
                            1
                        }
                } else {
                    customToast("点赞失败")
                }
            }, {
                it.printStackTrace()
            })
    }

    private fun routeToReadPlan() {
        // A plan with no headImgUrl is treated as not started, the same test reloadView uses for
        // the empty layout. A buy_status of 2 then blocks with a toast; otherwise the information
        // page opens.
        if (readPlanDetail.value?.headImgUrl == null) {
            if (readPlanDetail.value?.buy_status == 2) {
                customToast("抱歉～该计划现在不能购买")
                return
            }
            Router.newIntent(context as Activity)
                .to(ReadPlanInformationActivity::class.java)
                .data(bundleOf("show_total_price" to true,
                    "ReadPlanBean_id" to (readPlanDetail.value?.id ?: 2)))
                .launch()
            MobclickAgent.onEvent(context, MainFragmentV4.STATIC_TAG+"_getPlanInformation")
        } else {
            // For a started plan, an empty or missing plan_type leads to the questionnaire, and
            // any other value opens the plan page. Each route logs its own analytics event suffix.
            val plan_type = readPlanDetail.value?.plan_type
            if (plan_type.isNullOrEmpty()) {
                //进入开启计划选择问卷
                Router.newIntent(context as Activity)
                    .to(ReadPlanQuestionActivity::class.java)
                    .data(bundleOf("show_total_price" to true,
                        "ReadPlanBean_id" to readPlanDetail.value?.id))
                    .launch()
                MobclickAgent.onEvent(context, MainFragmentV4.STATIC_TAG+"_testPlan")
            } else {
                //进入计划页面
                Router.newIntent(context as Activity)
                    .to(ReadPlanActivity::class.java)
                    .data(bundleOf("ReadPlanBean_id" to readPlanDetail.value?.id))
                    .launch()
                MobclickAgent.onEvent(context, MainFragmentV4.STATIC_TAG+"_routeToPlan")
            }

        }

    }

    private fun initObserver() {
        // Observers fire only while the activity's lifecycle is active, so updates made in the
        // background are applied on resume.
        readPlanDetail.observe(context as BaseActivity, Observer {
            reloadView(it)
            // A null plan sets the status to null, which the icon observer draws as not liked
            // because null is not 1.
            likeStatus.value = it?.like_status
        })
        likeStatus.observe(context as BaseActivity, Observer {
            findViewById<ImageView>(R.id.funcLike)
                .setImageResource(if (it == 1) {
                    R.drawable.ic_func_agree_check
                } else {
                    R.drawable.ic_func_agree_normal
                })
        })
    }

    private fun reloadView(planDetail: PlanInfo?) {
        // Both layouts load list_pic as the cover, so the empty state can still show a picture
        // when a plan has no headImgUrl.
        if (planDetail?.headImgUrl == null) {
            findViewById<Group>(R.id.readPlanExist)
                .changeVisibility(false)
            findViewById<Group>(R.id.readPlanEmpty)
                .changeVisibility(true)
            findViewById<TextView>(R.id.stubReadPlan)
                .text = "阅读计划"
            findViewById<RatioImageView>(R.id.readPlanCover)
                .loadUrl(url = planDetail?.list_pic)
        } else {
            findViewById<Group>(R.id.readPlanExist)
                .changeVisibility(true)
            findViewById<Group>(R.id.readPlanEmpty)
                .changeVisibility(false)
            findViewById<TextView>(R.id.stubReadPlan)
                .text = "你开始了你的新计划"
            findViewById<TextView>(R.id.readPlanTitle)
                .text = planDetail?.plan_name
            findViewById<CircleImageView>(R.id.readPlanUserAvatar)
                .loadUrl(url = planDetail?.headImgUrl)
            findViewById<RatioImageView>(R.id.readPlanCover)
                .loadUrl(url = planDetail?.list_pic)
        }
    }

    fun reloadData(newReadPlanDetail: PlanInfo?) {
        // A LiveData value set here must be set from the main thread.
        readPlanDetail.value = newReadPlanDetail
    }
}
