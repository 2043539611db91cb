/*
 * Shows the user's reading plans as a vertical list, or an empty-state message when there are
 * none, and opens a plan's detail screen when its item is tapped. The data arrives from one
 * network request into the myPlan LiveData. An observer on that LiveData rebuilds the list, so
 * rendering happens whenever a valid response is stored.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.MyPlanBean
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.trello.rxlifecycle3.android.ActivityEvent
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_my_plan.*
import zlc.season.yaksa.linear

class MyPlanActivity : BaseActivity() {

    /**
     * Holds the last valid plan list from the server; each new value re-renders the whole list
     * through the observer set up in initObserver.
     */
    private val myPlan = MutableLiveData<List<MyPlanBean>>()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_plan
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initObserver()
        initClick()
        loadData()
    }

    private fun initClick() {
        rxClickWrapper(funcBack) {
            finish()
        }
    }

    private fun initObserver() {
        // Captured once when the observer is set up, so every render measures plan end times
        // against the moment the screen opened, not the moment of that render.
        val now = Calendar.getInstance();
        content.linear {
            myPlan.observe(this@MyPlanActivity, Observer {
                renderStateItemByDsl(it) { list ->
                    isShowStateItem(list?.isEmpty() ?: true)
                    xml(R.layout.view_state)
                    render { holder ->
                        holder.findViewById<TextView>(R.id.tv_msg).text = "您还没有参与计划哦~"
                    }
                }

                renderItemsByDsl(it ?: emptyList()) { myPlan ->
                    xml(R.layout.item_my_plan)
                    renderX { position, view ->
                        view.findViewById<ImageView>(R.id.readPlanCover).loadUrl(myPlan.listPic)
                        view.findViewById<TextView>(R.id.readPlanTitle).text = myPlan.planName
                        myPlan.showEndTimeDisplay(view.findViewById(R.id.readPlanTime), now.time)
                        // The first item gets a larger top gap than the rest: position 0 gives
                        // dip(16), and position 3 gives dip(8).
                        val topMargin = when (position) {
                            0 -> dip(16)
                            else -> dip(8)
                        }
                        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; the params are
                        // replaced on each render, with 14dp side margins.
                        view.layoutParams = ViewGroup.MarginLayoutParams(-1, -2).apply {
                            setMargins(dip(14), topMargin, dip(14), 0)
                        }
                        rxClickWrapper(view) {
                            // The detail screen receives only the plan id, under the key
                            // "ReadPlanBean_id".
                            Router.newIntent(context)
                                .to(ReadPlanActivity::class.java)
                                .data(bundleOf("ReadPlanBean_id" to myPlan.planId))
                                .launch()
                        }
                    }
                }
            })
        }
    }

    private fun loadData() {
        // The request is bound to the activity's DESTROY event. Only responses passing
        // checkResultValid replace myPlan, so an invalid response or an error, which is only
        // printed, leaves the current list shown.
        standardNetRequestThreadTransfer(ReadPlanNewHandler.instance.myPlanList(0, 100).compose(bindUntilEvent<HttpBean<List<MyPlanBean>>>(ActivityEvent.DESTROY)), {
            if (it.checkResultValid()) {
                myPlan.value = it.obj
            }
        }, {
            it.printStackTrace()
        })
    }

}
