/*
 * Shows the spark application progress screen by choosing one of two fragments from a status
 * fetched off the main thread. initData starts a background request for the verification status,
 * wrapped in a Future. A second background task waits on that Future and then adds the chosen
 * fragment on the UI thread. getFragment reads the same Future, so it is only called after the
 * status is known and never blocks the main thread.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.isValid
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.ui.fragment.ProjectSparkApplyFailFragment
import midavel.android.amstory.ui.fragment.ProjectSparkApplyProgressFragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import java.util.concurrent.Future

import kotlinx.android.synthetic.main.activity_project_spark_apply_progress.*

import org.jetbrains.anko.activityUiThread
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.doAsyncResult

class ProjectSparkApplyProgressActivity : BaseActivity() {

  override fun getLayoutId() = R.layout.activity_project_spark_apply_progress

  /**
   * Assigned at the start of initData, before the waiting task below reads it.
   */
  private lateinit var applyStatus: Future<Int>

  override fun initData(savedInstanceState: Bundle?) {
    applyStatus = doAsyncResult {
      // Any exception from the request is printed and turned into a null result, so the Future
      // completes with 0 instead of failing.
      val result = try {
        NetReadLeaderHandler.getInstance().verifyStatus.execute()
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
      // status is 0 unless the response is valid and carries one
      if ((result?.takeIf { it.isValid() }?.body()?.checkResultValid() ?: false) && result != null) {
        result.body()?.obj ?: 0
      } else {
        0
      }
    }
    titleContent.addLeftClickListener {
      finish()
    }
    titleContent.setText("申请进度")
    doAsync {
      // Blocks only this worker thread until the status request completes.
      applyStatus.get()
      activityUiThread {
        supportFragmentManager
          .beginTransaction()
          .add(R.id.container, getFragment() as Fragment)
          .commitAllowingStateLoss()
      }
    }
  }

  private fun getFragment(): BaseFragment {
    // get() is called here once the request has finished. Status 2 shows the failure page,
    // and any other value, including the 0 from errors, shows progress.
    return when (applyStatus.get()) {
      2 -> ProjectSparkApplyFailFragment()
      else -> ProjectSparkApplyProgressFragment()
    }
  }
}
