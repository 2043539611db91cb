/*
 * Shows a static apply-progress screen: on init it gives the progress bar a single icon and fixes
 * its progress at 50.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.view.HorizontalProgressBarWithNumber
import android.os.Bundle

class ProjectSparkApplyProgressFragment : BaseFragment() {

  override fun getLayoutId(): Int = R.layout.fragment_project_spark_apply_progress

  override fun initData(savedInstanceState: Bundle?) {
    requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.applyProgress).apply {
      setIcons(IntArray(1) { R.drawable.stub_little_i_progress })
      // The value is fixed and not read from any data.
      setProgress(50f)
    }
  }
}
