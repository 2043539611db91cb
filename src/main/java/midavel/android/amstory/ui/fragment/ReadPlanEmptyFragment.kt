/*
 * Shows the read-plan screen for a user without a plan. It applies the shared typeface to five
 * text views, sends the main button to AddBabyActivity in add mode, and shows the host's title at
 * once. The host must be a ReadPlanDetailActivity, or the cast throws.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.TypefaceUtilsKt
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.ui.activity.AddBabyActivity
import midavel.android.amstory.ui.activity.ReadPlanDetailActivity
import android.graphics.Color
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_read_plan_empty.*

class ReadPlanEmptyFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_read_plan_empty

    override fun initData(savedInstanceState: Bundle?) {

        with(TypefaceUtilsKt()) {
            arrayOf(
                    stubReadPlanHeaderText,
                    funcReadPlan,
                    stubReadPlanEmptyTitle,
                    stubReadPlanEmptyDesc,
                    stubReadPlanEmptyFuncDesc
            ).setTypeface()
        }

        rxClickWrapper(readPlanEmptyFunc) {
            Router.newIntent(activity)
                    .to(AddBabyActivity::class.java)
                    .putSerializable("type", AddBabyActivity.Type.ADD)
                    .launch()
            // Finishing the host activity means going back from AddBabyActivity does not return to
            // this screen.
            activity?.finish()
        }

        (activity as ReadPlanDetailActivity).run {
            // Here the title is shown straight away, transparent and blank, rather than toggled by
            // scrolling as in the detail fragment.
            titleContent.apply {
                changeVisibility(true)
                setBackgroundResource(R.color.transparent)
                setText("")
            }
        }


        // funcReadPlan gets no click handler here and is always drawn with the disabled colours.
        funcReadPlan.setTextColor(Color.parseColor("#7fffffff"))
        funcReadPlan.setBackgroundResource(R.drawable.bg_stroke_read_plan_func_disable)
    }
}
