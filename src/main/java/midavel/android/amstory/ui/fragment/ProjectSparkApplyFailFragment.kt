/*
 * Re-submits an application when the fragment's data is initialised, and announces a valid result
 * through a sticky event; the layout is static.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.event.ApplyEvent
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import android.os.Bundle
import org.greenrobot.eventbus.EventBus

class ProjectSparkApplyFailFragment : BaseFragment() {
  override fun getLayoutId(): Int = R.layout.fragment_project_spark_apply_fail

  override fun initData(savedInstanceState: Bundle?) {
    // Sticky posting lets subscribers that register later still receive ApplyEvent(-1); an invalid
    // result posts nothing, and errors are only printed.
    NetReadLeaderHandler.instance.reApply()
        .standardNetRequestThreadTransfer({ if (it.checkResultValid()) EventBus.getDefault().postSticky(ApplyEvent(-1)) }, { it.printStackTrace() })
  }
}
