/*
 * Loads the current user's reading plan and then that plan's story groups. It shows a detail
 * fragment when any groups come back and an empty fragment otherwise. Loading is skipped when the
 * container already holds a fragment, such as one restored after recreation, so no second fragment
 * is stacked on top. The subscription is kept so that onDestroy can cancel it. Fragments can
 * toggle or reach the title bar, which starts hidden.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.net.readPlan.NetReadPlanHandler
import midavel.android.amstory.net.readPlan.bean.StoryNewVo
import midavel.android.amstory.ui.fragment.ReadPlanDetailFragment
import midavel.android.amstory.ui.fragment.ReadPlanEmptyFragment
import midavel.android.amstory.view.TitleBar

import android.os.Bundle

import kotlinx.android.synthetic.main.activity_read_plan_detail.*

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReadPlanDetailActivity : BaseActivity() {
  private var planSubscription: Subscription? = null

  override fun getLayoutId() = R.layout.activity_read_plan_detail

  override fun initData(savedInstanceState: Bundle?) {
    initClick()
    if (supportFragmentManager.findFragmentById(R.id.container) == null) {
      loadData()
    }
  }

  override fun onDestroy() {
    planSubscription?.unsubscribe()
    super.onDestroy()
  }

  private fun loadData() {
    planSubscription = NetReadPlanHandler.getInstance()
      .readPlanByUser
      .subscribeOn(Schedulers.io())
      .flatMap { plan ->
        plan?.let {
          NetReadPlanHandler.getInstance().getStoryGroupByPlanId(it.id)
        } ?: kotlin.run { Observable.just(listOf()) }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        reloadView(it)
      }, {
        it.printStackTrace()
        reloadView(listOf())
      })
  }

  fun changeTitleVisibility(visibility: Boolean) {
    titleContent.changeVisibility(visibility)
  }

  fun getTitleContent(): TitleBar {
    return titleContent
  }

  /**
   * Only whether the list is empty matters; its contents are not passed on to either fragment.
   */
  private fun reloadView(dayInfoGroup: List<StoryNewVo>) {
    if (dayInfoGroup.isNotEmpty()) {
      supportFragmentManager
        .beginTransaction()
        .add(R.id.container, ReadPlanDetailFragment())
        .commit()
    } else {
      supportFragmentManager.beginTransaction().add(R.id.container, ReadPlanEmptyFragment()).commit()
    }
  }

  private fun initClick() {
    titleContent.addLeftClickListener {
      finish()
    }
    titleContent.changeVisibility(false)
  }
}
